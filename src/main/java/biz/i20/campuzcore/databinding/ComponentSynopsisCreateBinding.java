/*
 * Binds the synopsis create layout to a create synopsis component: its animations, heart layouts,
 * like buttons, progress bar, record indicator, title and live button. Setting the component
 * schedules a pass. executeBindings attaches listeners to the component's title field and
 * hasSynopsis flag once per component, recording that component in wired, so later passes with the
 * same component add nothing. From then on the title and the live button's visibility follow those
 * observables directly, outside any binding pass, and the live button opens the broadcast.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.airbnb.lottie.LottieAnimationView;
import tyrantgit.widget.HeartLayout;
import biz.i20.campuzcore.ui.widget.FireLikeView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.ng.engine.component.createsynopsiscomponent.CreateSynopsisComponent;
import kotlin.Unit;

/**
 * Binding of layout component_synopsis_create.
 */
public class ComponentSynopsisCreateBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        // Slots 1 to 12 take the twelve views; slot 0 is the root, hence the size 13 given to
        // mapBindings.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.active_animation, 1);
        VIEWS_WITH_IDS.put(R.id.active_animation2, 2);
        VIEWS_WITH_IDS.put(R.id.cooldown_animation, 3);
        VIEWS_WITH_IDS.put(R.id.heart_layout1, 4);
        VIEWS_WITH_IDS.put(R.id.heart_layout2, 5);
        VIEWS_WITH_IDS.put(R.id.like_button1, 6);
        VIEWS_WITH_IDS.put(R.id.like_button2, 7);
        VIEWS_WITH_IDS.put(R.id.progress_bar, 8);
        VIEWS_WITH_IDS.put(R.id.pushed_animation, 9);
        VIEWS_WITH_IDS.put(R.id.rec_indicator, 10);
        VIEWS_WITH_IDS.put(R.id.title, 11);
        VIEWS_WITH_IDS.put(R.id.watch_live, 12);
    }

    public final LottieAnimationView activeAnimation;
    public final LottieAnimationView activeAnimation2;
    public final LottieAnimationView cooldownAnimation;
    public final HeartLayout heartLayout1;
    public final HeartLayout heartLayout2;
    public final FireLikeView likeButton1;
    public final FireLikeView likeButton2;
    public final ProgressBar progressBar;
    public final LottieAnimationView pushedAnimation;
    public final View recIndicator;
    public final TextView title;
    public final Button watchLive;
    @Nullable
    protected CreateSynopsisComponent component;

    public ComponentSynopsisCreateBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentSynopsisCreateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.activeAnimation = (LottieAnimationView) bindings[1];
        this.activeAnimation2 = (LottieAnimationView) bindings[2];
        this.cooldownAnimation = (LottieAnimationView) bindings[3];
        this.heartLayout1 = (HeartLayout) bindings[4];
        this.heartLayout2 = (HeartLayout) bindings[5];
        this.likeButton1 = (FireLikeView) bindings[6];
        this.likeButton2 = (FireLikeView) bindings[7];
        this.progressBar = (ProgressBar) bindings[8];
        this.pushedAnimation = (LottieAnimationView) bindings[9];
        this.recIndicator = (View) bindings[10];
        this.title = (TextView) bindings[11];
        this.watchLive = (Button) bindings[12];
        setRootTag(root);
        invalidateAll();
    }

    public static ComponentSynopsisCreateBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_synopsis_create, root, attachToRoot);
    }

    public void setComponent(@Nullable CreateSynopsisComponent component) {
        this.component = component;
        // No notifyPropertyChanged here; the pass is what attaches the new component's listeners.
        requestRebind();
    }

    @Nullable
    public CreateSynopsisComponent getComponent() {
        return component;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.component == variableId) {
            setComponent((CreateSynopsisComponent) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Leaves wired alone, so a full invalidation with the same component adds no listeners
        // again.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True after setComponent with a new component, until a pass wires it. Example: set A and
        // the pass runs, so wired is A and this is false; setting A again stays false and adds no
        // second listener.
        return component != wired;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The layout's expressions: the stream's title, and the live button while the stream has a video.
     */
    @Override
    protected void executeBindings() {
        if (component == null) {
            // Forgetting the wired component means that setting it again later, after null,
            // attaches its listeners afresh.
            wired = null;
        }
        if (component != null && component != wired) {
            // A final local for the lambdas, so each callback keeps the component it was attached
            // to even if the field changes.
            CreateSynopsisComponent create = component;
            wired = create;
            // The Kotlin listener must return Unit; a null value shows an empty title instead of
            // the text null.
            create.titleField.addListener(value -> { title.setText(value == null ? "" : String.valueOf(value)); return Unit.INSTANCE; });
            // Writes the current value at once, so the title is right before the field next
            // changes.
            title.setText(create.titleField.get() == null ? "" : String.valueOf(create.titleField.get()));
            create.hasSynopsis.addOnPropertyChangedCallback(new androidx.databinding.Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(androidx.databinding.Observable sender, int propertyId) {
                    // GONE rather than INVISIBLE, so the button takes no space while there is no
                    // synopsis.
                    watchLive.setVisibility(create.hasSynopsis.get() ? View.VISIBLE : View.GONE);
                }
            });
            watchLive.setVisibility(create.hasSynopsis.get() ? View.VISIBLE : View.GONE);
            watchLive.setOnClickListener(v -> create.openLiveBroadcast());
        }
    }

    /**
     * The component whose listeners are attached, compared by identity, not by equals.
     */
    @Nullable
    private CreateSynopsisComponent wired;
}
