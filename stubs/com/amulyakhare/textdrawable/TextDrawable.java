// Stand-in for TextDrawable 1.0.1 (com.amulyakhare.textdrawable), not served here: a filled circle with a
// centred text, configured through its builder.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import java.util.Locale;

/**
 * A filled oval with its text centred on it, drawn on the bounds it is given; the text size is the
 * configured size, or half the smaller side. Only round shapes are built in this stub, and none
 * gets a border, unlike the library's builder, which also offers rectangles, rounded rectangles
 * and a border through withBorder.
 */
public class TextDrawable extends ShapeDrawable {
  private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final String text;
  private final int fontSize;
  private final int width;
  private final int height;

  private TextDrawable(Builder builder, String text, int color) {
    super(new OvalShape());
    getPaint().setColor(color);
    this.text = builder.toUpperCase ? text.toUpperCase(Locale.getDefault()) : text;
    this.fontSize = builder.fontSize;
    this.width = builder.width;
    this.height = builder.height;
    textPaint.setColor(builder.textColor);
    textPaint.setFakeBoldText(builder.bold);
    textPaint.setTypeface(builder.font);
    textPaint.setTextAlign(Paint.Align.CENTER);
    textPaint.setStyle(Paint.Style.FILL);
  }

  public static IShapeBuilder builder() {
    return new Builder();
  }

  @Override
  public int getIntrinsicWidth() {
    return width;
  }

  @Override
  public int getIntrinsicHeight() {
    return height;
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    Rect bounds = getBounds();
    int size = fontSize > 0 ? fontSize : Math.min(bounds.width(), bounds.height()) / 2;
    textPaint.setTextSize(size);
    float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
    canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint);
  }

  public interface IConfigBuilder {
    IConfigBuilder textColor(int color);

    IConfigBuilder useFont(Typeface font);

    IConfigBuilder fontSize(int size);

    IConfigBuilder width(int width);

    IConfigBuilder height(int height);

    IConfigBuilder bold();

    IConfigBuilder toUpperCase();

    IShapeBuilder endConfig();
  }

  public interface IShapeBuilder {
    IConfigBuilder beginConfig();

    TextDrawable buildRound(String text, int color);
  }

  private static final class Builder implements IConfigBuilder, IShapeBuilder {
    private int textColor = 0xffffffff;
    private Typeface font = Typeface.create("sans-serif-light", Typeface.NORMAL);
    private int fontSize = -1;
    private int width = -1;
    private int height = -1;
    private boolean bold;
    private boolean toUpperCase;

    @Override
    public IConfigBuilder beginConfig() {
      return this;
    }

    @Override
    public IShapeBuilder endConfig() {
      return this;
    }

    @Override
    public IConfigBuilder textColor(int color) {
      this.textColor = color;
      return this;
    }

    @Override
    public IConfigBuilder useFont(Typeface font) {
      this.font = font;
      return this;
    }

    @Override
    public IConfigBuilder fontSize(int size) {
      this.fontSize = size;
      return this;
    }

    @Override
    public IConfigBuilder width(int width) {
      this.width = width;
      return this;
    }

    @Override
    public IConfigBuilder height(int height) {
      this.height = height;
      return this;
    }

    @Override
    public IConfigBuilder bold() {
      this.bold = true;
      return this;
    }

    @Override
    public IConfigBuilder toUpperCase() {
      this.toUpperCase = true;
      return this;
    }

    @Override
    public TextDrawable buildRound(String text, int color) {
      return new TextDrawable(this, text, color);
    }
  }
}
