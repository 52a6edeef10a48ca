// Stand-in for input-mask-android 4.x (com.redmadrobot.inputmask), not served here: formats an EditText by a mask
// such as "+[0] ([000]) [000]-[00]-[0099999]" and reports the extracted value.
// Mask: inside [] 0 = digit, 9 = optional digit, A = letter, a = optional letter, _ = letter or digit,
// - = optional letter or digit; {} = fixed characters kept in the extracted value; others are fixed characters
// of the formatted text only.
package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import java.util.ArrayList;
import java.util.List;

public class MaskedTextChangedListener implements TextWatcher {
  public interface ValueListener {
    void onTextChanged(boolean maskFilled, String extractedValue, String formattedValue);
  }

  /** The mask applied to a text. */
  public static final class Result {
    public final String formattedText;
    public final String extractedValue;
    public final boolean complete;

    Result(String formattedText, String extractedValue, boolean complete) {
      this.formattedText = formattedText;
      this.extractedValue = extractedValue;
      this.complete = complete;
    }
  }

  private static final class Slot {
    final char value;
    final boolean fixed;
    final boolean extracted;
    final boolean optional;

    Slot(char value, boolean fixed, boolean extracted, boolean optional) {
      this.value = value;
      this.fixed = fixed;
      this.extracted = extracted;
      this.optional = optional;
    }

    boolean accepts(char c) {
      switch (value) {
        case '0':
        case '9':
          return Character.isDigit(c);
        case 'A':
        case 'a':
          return Character.isLetter(c);
        default:
          return Character.isLetterOrDigit(c);
      }
    }
  }

  private final List<Slot> slots;
  private final boolean autocomplete;
  private final EditText field;
  private final TextWatcher listener;
  private final ValueListener valueListener;
  private boolean deleting;
  private boolean applying;

  public MaskedTextChangedListener(String format, boolean autocomplete, EditText field,
      TextWatcher listener, ValueListener valueListener) {
    this.slots = parse(format);
    this.autocomplete = autocomplete;
    this.field = field;
    this.listener = listener;
    this.valueListener = valueListener;
  }

  private static List<Slot> parse(String format) {
    List<Slot> slots = new ArrayList<>();
    char block = 0;
    for (char c : format.toCharArray()) {
      if (block == 0 && (c == '[' || c == '{')) {
        block = c;
      } else if ((block == '[' && c == ']') || (block == '{' && c == '}')) {
        block = 0;
      } else if (block == '[') {
        if ("09Aa_-".indexOf(c) < 0) {
          throw new IllegalArgumentException("Unknown mask character '" + c + "' in " + format);
        }
        slots.add(new Slot(c, false, true, c == '9' || c == 'a' || c == '-'));
      } else {
        slots.add(new Slot(c, true, block == '{', false));
      }
    }
    if (block != 0) {
      throw new IllegalArgumentException("Unclosed block in " + format);
    }
    return slots;
  }

  /** Puts the text through the mask; autocomplete adds the fixed characters that follow it. */
  public Result apply(String text, boolean autocomplete) {
    StringBuilder formatted = new StringBuilder();
    StringBuilder extracted = new StringBuilder();
    int input = 0;
    int slot = 0;
    while (slot < slots.size() && input < text.length()) {
      Slot current = slots.get(slot);
      char c = text.charAt(input);
      if (current.fixed) {
        formatted.append(current.value);
        if (current.extracted) {
          extracted.append(current.value);
        }
        if (c == current.value) {
          input++;
        }
        slot++;
      } else if (current.accepts(c)) {
        formatted.append(c);
        extracted.append(c);
        input++;
        slot++;
      } else if (current.optional) {
        slot++;
      } else {
        input++;
      }
    }
    while (autocomplete && slot < slots.size() && slots.get(slot).fixed) {
      formatted.append(slots.get(slot).value);
      if (slots.get(slot).extracted) {
        extracted.append(slots.get(slot).value);
      }
      slot++;
    }
    boolean complete = true;
    for (int i = slot; i < slots.size(); i++) {
      if (!slots.get(i).fixed && !slots.get(i).optional) {
        complete = false;
      }
    }
    return new Result(formatted.toString(), extracted.toString(), complete);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    deleting = after < count;
    if (listener != null) {
      listener.beforeTextChanged(s, start, count, after);
    }
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (listener != null) {
      listener.onTextChanged(s, start, before, count);
    }
  }

  @Override
  public void afterTextChanged(Editable edit) {
    if (applying) {
      return;
    }
    Result result = apply(edit.toString(), autocomplete && !deleting);
    if (!result.formattedText.equals(edit.toString())) {
      applying = true;
      field.setText(result.formattedText);
      // The caret always goes to the end of the text here, even after an edit in the middle, while
      // the library keeps it at the edited position.
      field.setSelection(result.formattedText.length());
      applying = false;
    }
    if (valueListener != null) {
      valueListener.onTextChanged(result.complete, result.extractedValue, result.formattedText);
    }
    if (listener != null) {
      listener.afterTextChanged(field.getText());
    }
  }
}
