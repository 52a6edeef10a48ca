package biz.i20.campuzcore.util;

import biz.i20.campuzcore.R;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;


import io.palaima.debugdrawer.actions.Action;

/**
 * One switch row bound to a boolean stored under prefKey, in a preferences file of the same name;
 * prefKey is also the label text. getView must run before onStart, because it sets context and switchView.
 */
public class PreferenceSwitch implements Action {
    public interface CheckCallback {
        void onValueChanged(boolean checked);
    }

    private final String prefKey;
    private final CheckCallback callback;
    private final boolean persistOnToggle;
    private Context context;
    private Switch switchView;
    private Boolean pendingValue;

    /**
     * This listener does not fire for onStart's own setChecked, since onStart removes it first. The callback
     * sees the new value before it is saved.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(callback != null)
                callback.onValueChanged(isChecked);
            saveValue(isChecked);
        }
    };

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(prefKey, Context.MODE_PRIVATE);
    }

    private boolean readValue() {
        // Reads false until a value has been saved.
        return getPrefs().getBoolean(prefKey, false);
    }

    private void saveValue(boolean checked) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // readValue sees the new value immediately.
        getPrefs().edit()
                .putBoolean(prefKey, checked)
                .apply();
    }

    public PreferenceSwitch(@NonNull String prefKey, CheckCallback callback) {
        this(prefKey, callback, false);
    }

    public PreferenceSwitch(@NonNull String prefKey, CheckCallback callback, boolean persistOnToggle) {
        this.prefKey = prefKey;
        this.callback = callback;
        this.persistOnToggle = persistOnToggle;
    }

    @Override
    public void onOpened() {

    }

    @Override
    public void onClosed() {

    }

    @Override
    public View getView(LinearLayout parent) {
        context = parent.getContext();
        final Resources res = context.getResources();
        LinearLayout.LayoutParams wrapparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        wrapparams.topMargin = res.getDimensionPixelOffset(R.dimen.dd_padding_small);

        LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(wrapparams);
        container.setOrientation(LinearLayout.HORIZONTAL);


        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        textParams.rightMargin = res.getDimensionPixelSize(R.dimen.dd_spacing_big);
        TextView label = new TextView(context);
        label.setLayoutParams(textParams);
        label.setText(prefKey);
        label.setTextColor(ContextCompat.getColor(context, android.R.color.white));
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.dd_font_normal));
        label.setGravity(Gravity.CENTER_VERTICAL);

        switchView = new Switch(context);
        switchView.setOnCheckedChangeListener(checkedListener);
        container.addView(label);
        container.addView(switchView);

        return container;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {
        // A pending value overrides whatever is stored and is used on this call only.
        if(pendingValue != null) {
            saveValue(pendingValue);
            pendingValue = null;
        }

        final boolean value = readValue();
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(value);
        switchView.setOnCheckedChangeListener(checkedListener);

        // With persistOnToggle set, the callback gets the stored value on every onStart call, not only
        // when the user toggles.
        if(persistOnToggle && callback != null)
            callback.onValueChanged(value);
    }

    /**
     * The value is held until the next onStart call, which saves it.
     */
    public void setPendingValue(boolean value) {
        pendingValue = value;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }
}
