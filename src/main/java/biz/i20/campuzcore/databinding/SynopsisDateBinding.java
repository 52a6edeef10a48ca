/*
 * Extends the image binding of the synopsis item with the created-date and hashtags text views,
 * reusing the parent's seven-slot id table so that slot 2 is the date and slot 3 the hashtags.
 * Variables, dirty state and executeBindings all come from the parent.
 */
package biz.i20.campuzcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import biz.i20.campuzcore.R;

/**
 * Binding of layout item_synopsis; the mapper builds it as ItemSynopsisBinding (see SynopsisImageBinding).
 */
public class SynopsisDateBinding extends SynopsisImageBinding {

    public final TextView createdDate;
    public final TextView hashtags;

    public SynopsisDateBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, INCLUDES, VIEWS_WITH_IDS));
    }

    protected SynopsisDateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent constructor casts its own slots, tags the root and invalidates before these
        // two fields are set.
        super(bindingComponent, root, bindings);
        this.createdDate = (TextView) bindings[2];
        this.hashtags = (TextView) bindings[3];
    }

    public static SynopsisDateBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_synopsis, root, attachToRoot);
    }

}
