package biz.i20.campuzcore.databinding;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.Observable;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * What the layouts' binding expressions do, for the bindings written by hand: a text that follows an observable
 * value, and a field whose typed text is handed on.
 */
final class BindingExpressions {

    private BindingExpressions() {
    }

    /** Runs [apply] now and again, on the main thread, each time [value] changes while [view] is attached (a one-way expression). */
    static void follow(View view, Observable value, Runnable apply) {
        apply.run();
        Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                new Handler(Looper.getMainLooper()).post(apply);
            }
        };
        value.addOnPropertyChangedCallback(callback);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                value.removeOnPropertyChangedCallback(callback);
                value.addOnPropertyChangedCallback(callback);
                apply.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                value.removeOnPropertyChangedCallback(callback);
            }
        });
    }

    /** Shows [text] now and again each time [value] changes while [view] is attached (a one-way text expression). */
    static void showText(TextView view, Observable value, Supplier<CharSequence> text) {
        follow(view, value, () -> view.setText(text.get()));
    }

    /** Hands each change of the typed text to [into] (the other way of a two-way text expression). */
    static void onTyped(TextView view, Consumer<String> into) {
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                into.accept(s.toString());
            }
        });
    }
}
