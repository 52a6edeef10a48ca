/*
 * Lets the data binding runtime turn an inflated view of one of this module's ten layouts into its
 * binding object. getDataBinder takes the resource id to an internal id, checks the root view's
 * tag and builds the binding that the switch pairs with that id. getLayoutId goes the other way,
 * from the tag string back to the resource id through InnerLayoutIdLookup. Both tables have to
 * list the same layouts: a layout in the tag table only is found by tag but gets no binding from
 * getDataBinder. collectDependencies chains the base adapters mapper, and convertBrIdToString
 * names BR variable ids for the runtime's messages.
 */
package biz.i20.fire_android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.fire_android.databinding.ActInfoLayoutBinding;
import biz.i20.fire_android.databinding.ActItemBinding;
import biz.i20.fire_android.databinding.CommentInputBindingImpl;
import biz.i20.fire_android.databinding.CommentItemBinding;
import biz.i20.fire_android.databinding.ContentSwitcherBinding;
import biz.i20.fire_android.databinding.FireBarSectionBindingImpl;
import biz.i20.fire_android.databinding.FragmentBroadcastOnlineBinding;
import biz.i20.fire_android.databinding.PartialFiregramHeaderBinding;
import biz.i20.fire_android.databinding.TopBarBinding;
import biz.i20.fire_android.databinding.ViewBroadcastLiveBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The layout-to-binding map of the fire_android module, in the shape of the campuzcore mapper: each layout id maps to an
 * internal id, and the view's root tag must read "layout/<name>_0" for the binding class to be built.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 stays
   * free to mean that the layout does not belong to this module.
   */
  private static final int LAYOUT_EDITCOMMENTVIEW = 1;
  private static final int LAYOUT_ITEMACTINFO2 = 2;
  private static final int LAYOUT_ITEMBROADCASTINFO = 3;
  private static final int LAYOUT_ITEMBROADCASTONLINECONTENTSWITCHER = 4;
  private static final int LAYOUT_ITEMCOMMENT = 5;
  private static final int LAYOUT_ITEMCOMMENTSCOUNTHEADER = 6;
  private static final int LAYOUT_PARTIALFIREGRAMHEADER = 7;
  private static final int LAYOUT_VIEWBROADCASTLIVE = 8;
  private static final int LAYOUT_FRAGMENTBROADCASTONLINE = 9;
  private static final int LAYOUT_TOPBAR = 10;

  /**
   * Keys are R.layout resource ids and values are the internal ids above; the capacity of 10 gives
   * one slot per layout.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_comment_view, LAYOUT_EDITCOMMENTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_act_info2, LAYOUT_ITEMACTINFO2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_broadcast_info, LAYOUT_ITEMBROADCASTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_broadcast_online_content_switcher, LAYOUT_ITEMBROADCASTONLINECONTENTSWITCHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_comment, LAYOUT_ITEMCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_comments_count_header, LAYOUT_ITEMCOMMENTSCOUNTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_firegram_header, LAYOUT_PARTIALFIREGRAMHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_broadcast_live, LAYOUT_VIEWBROADCASTLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_broadcast_online, LAYOUT_FRAGMENTBROADCASTONLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.top_bar, LAYOUT_TOPBAR);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id from another module is absent here and gives 0, so the method skips the switch
    // and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      // A null tag throws before any case is tried, whichever of the ten layouts it is.
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case LAYOUT_EDITCOMMENTVIEW: {
          // The constant is compared first, so a tag that is not a String fails the match and
          // reaches the throw instead of a cast error.
          if ("layout/edit_comment_view_0".equals(tag)) {
            return new CommentInputBindingImpl(component, view);
          }
          // A tag that does not match is an error, not a fallthrough to another case. The message
          // names the layout that was expected and the tag that was received.
          throw new IllegalArgumentException("The tag for edit_comment_view is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMACTINFO2: {
          if ("layout/item_act_info2_0".equals(tag)) {
            return new FireBarSectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_act_info2 is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMBROADCASTINFO: {
          if ("layout/item_broadcast_info_0".equals(tag)) {
            return new ActInfoLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_broadcast_info is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMBROADCASTONLINECONTENTSWITCHER: {
          if ("layout/item_broadcast_online_content_switcher_0".equals(tag)) {
            return new ContentSwitcherBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_broadcast_online_content_switcher is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMCOMMENT: {
          if ("layout/item_comment_0".equals(tag)) {
            return new CommentItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_comment is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMCOMMENTSCOUNTHEADER: {
          if ("layout/item_comments_count_header_0".equals(tag)) {
            return new ActItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_comments_count_header is invalid. Received: " + tag);
        }
        case LAYOUT_PARTIALFIREGRAMHEADER: {
          if ("layout/partial_firegram_header_0".equals(tag)) {
            return new PartialFiregramHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_firegram_header is invalid. Received: " + tag);
        }
        case LAYOUT_VIEWBROADCASTLIVE: {
          if ("layout/view_broadcast_live_0".equals(tag)) {
            return new ViewBroadcastLiveBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_broadcast_live is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTBROADCASTONLINE: {
          if ("layout/fragment_broadcast_online_0".equals(tag)) {
            return new FragmentBroadcastOnlineBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_broadcast_online is invalid. Received: " + tag);
        }
        case LAYOUT_TOPBAR: {
          if ("layout/top_bar_0".equals(tag)) {
            return new TopBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for top_bar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, because every known id
    // either returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array has no root to read a tag from, so it gives null at once.
    if (views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      // Only the first root's tag is checked. A known layout whose first root is tagged still gets
      // null, because no case here builds a binding from several roots.
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same answer as an unknown tag, so 0 alone marks a tag with no layout
    // here.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/top_bar_0" gives R.layout.top_bar, while the same name without the
    // "layout/" prefix or the "_0" suffix misses and gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper is the only dependency, and a new list holding it is returned on
    // each call.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The tag table sits in its own nested class, so it is filled on the first getLayoutId call
   * rather than when DataBinderMapperImpl itself is loaded.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/edit_comment_view_0", R.layout.edit_comment_view);
      sKeys.put("layout/item_act_info2_0", R.layout.item_act_info2);
      sKeys.put("layout/item_broadcast_info_0", R.layout.item_broadcast_info);
      sKeys.put("layout/item_broadcast_online_content_switcher_0", R.layout.item_broadcast_online_content_switcher);
      sKeys.put("layout/item_comment_0", R.layout.item_comment);
      sKeys.put("layout/item_comments_count_header_0", R.layout.item_comments_count_header);
      sKeys.put("layout/partial_firegram_header_0", R.layout.partial_firegram_header);
      sKeys.put("layout/view_broadcast_live_0", R.layout.view_broadcast_live);
      sKeys.put("layout/fragment_broadcast_online_0", R.layout.fragment_broadcast_online);
      sKeys.put("layout/top_bar_0", R.layout.top_bar);
    }
  }

  /**
   * Names a variable id of this module's BR, as the runtime asks for it in its messages; null for an unknown id.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * The names of BR's ids, read once from its public constants.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>();

    static {
      // getInt(null) reads each public field of BR as a static int. If two fields share a value,
      // whichever field getFields lists last keeps that id.
      for (java.lang.reflect.Field field : BR.class.getFields()) {
        try {
          sKeys.put(field.getInt(null), field.getName());
        } catch (IllegalAccessException e) {
          // A field that cannot be read ends this class's static setup with IllegalStateException,
          // so convertBrIdToString then fails on every call.
          throw new IllegalStateException(e);
        }
      }
    }
  }
}
