/*
 * Styles a clickable span in one of two ways. When selected, the text uses the selected color on
 * the selected background color; otherwise it uses the normal color on a transparent background,
 * and it is never underlined. setSelected only stores the flag, so the new look appears the next
 * time the text is drawn.
 */
package biz.i20.campuzcore.linkspan;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Implementation of {@link ClickableSpan} which supports select/unselect feature with separate
 * colors for the selected state.
 */
public abstract class SelectableSpan extends ClickableSpan {

  private boolean selected;
  private int normalColor;
  private int selectedColor;
  private int selectedBgColor;

  public SelectableSpan(int normalColor, int selectedColor, int selectedBgColor){
    this.normalColor = normalColor;
    this.selectedColor = selectedColor;
    this.selectedBgColor = selectedBgColor;
  }

  public void setSelected(boolean b){
    selected = b;
  }

  @Override
  public void updateDrawState(TextPaint textPaint) {
    super.updateDrawState(textPaint);
    textPaint.setColor(selected ? selectedColor : normalColor);
    textPaint.bgColor = selected ? selectedBgColor : Color.TRANSPARENT;
    textPaint.setUnderlineText(false);
  }
}
