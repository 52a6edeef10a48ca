/*
 * Binds view_broadcast_live: fifteen views found by id, plus two included layouts, the content
 * switcher and the top bar. It also accepts one variable, viewModel, which holds a
 * BroadcastLiveFragment. Construction fills every field from a single mapBindings pass and
 * registers both includes as children. Invalidation, the pending check and the binding pass are
 * then handed down to those two children, because this layout sets no views from expressions.
 */
package biz.i20.fire_android.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.fire_android.BR;
import biz.i20.fire_android.R;
import biz.i20.fire_android.broadcast.live.BroadcastLiveFragment;
import biz.i20.fire_android.widget.circleanimationshadow.CircleAnimationBackground;
import biz.i20.fire_android.widget.ripplebackground.RippleBackground;

/**
 * Binding of layout view_broadcast_live.
 */
public class ViewBroadcastLiveBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // 18 matches the bindings array size: the root, fifteen ids and two includes.
        INCLUDES = new ViewDataBinding.IncludedLayouts(18);
        // Both includes sit directly under the root (slot 0). The switcher lands in slot 16 and
        // the top bar in 17. The three arrays are read by position, so reordering one without the
        // others mismatches a name with its slot or layout.
        INCLUDES.setIncludes(0,
            new String[] {"item_broadcast_online_content_switcher", "top_bar"},
            new int[] {16, 17},
            new int[] {R.layout.item_broadcast_online_content_switcher, R.layout.top_bar});
        VIEWS_WITH_IDS = new SparseIntArray();
        // Ids take slots 1 to 15 in this order, which the casts in the constructor rely on.
        VIEWS_WITH_IDS.put(R.id.toolbar_container, 1);
        VIEWS_WITH_IDS.put(R.id.additional_item_container, 2);
        VIEWS_WITH_IDS.put(R.id.comment_container, 3);
        VIEWS_WITH_IDS.put(R.id.question, 4);
        VIEWS_WITH_IDS.put(R.id.emoji_list, 5);
        VIEWS_WITH_IDS.put(R.id.ripple_animation_idle, 6);
        VIEWS_WITH_IDS.put(R.id.ripple_animation_push, 7);
        VIEWS_WITH_IDS.put(R.id.ripple_animation_show_emoji, 8);
        VIEWS_WITH_IDS.put(R.id.fire_touch_area, 9);
        VIEWS_WITH_IDS.put(R.id.fire_button, 10);
        VIEWS_WITH_IDS.put(R.id.button_overlay, 11);
        VIEWS_WITH_IDS.put(R.id.disable_btn_overlay, 12);
        VIEWS_WITH_IDS.put(R.id.fire_amount_container, 13);
        VIEWS_WITH_IDS.put(R.id.fire_amount, 14);
        VIEWS_WITH_IDS.put(R.id.fire_amount_tail, 15);
    }

    public final FrameLayout toolbarContainer;
    public final LinearLayout additionalItemContainer;
    public final FrameLayout commentContainer;
    public final TextView question;
    public final FrameLayout emojiList;
    public final RippleBackground rippleAnimationIdle;
    public final FrameLayout rippleAnimationPush;
    public final CircleAnimationBackground rippleAnimationShowEmoji;
    public final View fireTouchArea;
    public final ImageView fireButton;
    public final View buttonOverlay;
    public final View disableBtnOverlay;
    public final LinearLayout fireAmountContainer;
    public final TextView fireAmount;
    public final View fireAmountTail;
    public final ContentSwitcherBinding switcherContainer;
    public final TopBarBinding topBar;
    @Nullable
    protected BroadcastLiveFragment viewModel;

    public ViewBroadcastLiveBinding(DataBindingComponent bindingComponent, View root) {
        // The size must cover slot 17, the last include, so it is 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, INCLUDES, VIEWS_WITH_IDS));
    }

    private ViewBroadcastLiveBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.toolbarContainer = (FrameLayout) bindings[1];
        this.additionalItemContainer = (LinearLayout) bindings[2];
        this.commentContainer = (FrameLayout) bindings[3];
        this.question = (TextView) bindings[4];
        this.emojiList = (FrameLayout) bindings[5];
        // These casts to the project's own widget types, and to View or FrameLayout elsewhere,
        // must agree with the layout's declared views, or construction throws.
        this.rippleAnimationIdle = (RippleBackground) bindings[6];
        this.rippleAnimationPush = (FrameLayout) bindings[7];
        this.rippleAnimationShowEmoji = (CircleAnimationBackground) bindings[8];
        this.fireTouchArea = (View) bindings[9];
        this.fireButton = (ImageView) bindings[10];
        this.buttonOverlay = (View) bindings[11];
        this.disableBtnOverlay = (View) bindings[12];
        this.fireAmountContainer = (LinearLayout) bindings[13];
        this.fireAmount = (TextView) bindings[14];
        this.fireAmountTail = (View) bindings[15];
        // The two included bindings are already built by mapBindings. Registering each as a child
        // routes its rebind requests through this binding.
        this.switcherContainer = (ContentSwitcherBinding) bindings[16];
        setContainedBinding(this.switcherContainer);
        this.topBar = (TopBarBinding) bindings[17];
        setContainedBinding(this.topBar);
        setRootTag(root);
        invalidateAll();
    }

    public static ViewBroadcastLiveBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.view_broadcast_live, root, attachToRoot);
    }

    /**
     * Only stores the fragment for getViewModel; no rebind is requested, and executeBindings reads
     * nothing from it.
     */
    public void setViewModel(@Nullable BroadcastLiveFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Nullable
    public BroadcastLiveFragment getViewModel() {
        return viewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // BR.viewModel is the one variable id accepted. Any other id gives false, and the caller
        // can see it was not applied.
        if (BR.viewModel == variableId) {
            // The cast throws if a value of another type is passed for viewModel.
            setViewModel((BroadcastLiveFragment) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Both children are invalidated before this binding's own pass is requested, so all three
        // are dirty together.
        switcherContainer.invalidateAll();
        topBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This binding has no flags of its own: it is pending only if a child is, and the check
        // stops at the switcher if that one already is.
        return switcherContainer.hasPendingBindings() || topBar.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The views are set by the code that holds the binding; only included bindings are run.
     */
    @Override
    protected void executeBindings() {
        // Runs the switcher's and then the top bar's pending bindings inside this pass, in that
        // order.
        executeBindingsOn(switcherContainer);
        executeBindingsOn(topBar);
    }
}
