/*
 * Draws section letters in a left gutter beside a RecyclerView whose section items may sit between
 * header and footer items. getItemOffsets gives only section items the left margin. onDraw writes
 * each visible section's title once, at the vertical centre of that section's first visible row.
 * Adapter positions become section indices by subtracting the header adapter's item count, and
 * sectionInfo's header and item adapters supply the range test. headerOffset is measured on the
 * first onDraw and then reused.
 */
package biz.i20.campuzcore.util;

import biz.i20.campuzcore.R;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import biz.i20.campuzcore.api.SectionIndexer;
import biz.i20.campuzcore.ui.list.section.SectionedListComponent;

public class LetterHeaderDecoration extends RecyclerView.ItemDecoration {
    /**
     * Y baseline for a letter pinned at the top of the list. It is null until the first onDraw
     * computes it, and nothing in this class resets it.
     */
    private Integer headerOffset;

    private final Paint textPaint = new Paint();
    private SectionIndexer letterProvider;

    private int leftMargin;
    private int letterX;
    private SectionedListComponent sectionInfo;

    public LetterHeaderDecoration(Context context, SectionIndexer provider, SectionedListComponent sectionInfo) {
        super();
        this.letterProvider = provider;
        final Resources resources = context.getResources();
        textPaint.setColor(ContextCompat.getColor(context, R.color.hint_text_color));
        textPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.user_decorator_letter_size));
        this.leftMargin = resources.getDimensionPixelOffset(R.dimen.user_decorator_left_margin);
        this.letterX = resources.getDimensionPixelOffset(R.dimen.user_decorator_letter_x);

        this.sectionInfo = sectionInfo;

    }

    private int getViewCenterY(View view) {
        return view.getTop() + view.getHeight() / 2;
    }

    /**
     * Section items occupy positions from headerCount up to but not including headerCount plus the
     * item count; e.g. 2 headers and 10 items accept positions 2 to 11.
     */
    private boolean isSectionVisible(int position) {
        // ignore header and footer
        final int headerCount = sectionInfo.getHeaderAdapter().getAdapterItemCount();
        final int lastPosition = sectionInfo.getItemAdapter().getAdapterItemCount() + headerCount;
        return position >= headerCount && position < lastPosition;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int position = parent.getChildAdapterPosition(view);
        // only section items get the left margin
        if(isSectionVisible(position)) {
            // Other items keep the zero offsets RecyclerView passes in.
            outRect.set(leftMargin, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int count = parent.getChildCount();
        if(count == 0) return;

        final View first = parent.getChildAt(0);
        final int firstPosition = parent.getChildAdapterPosition(first);
        int repeatName = -1;
        final int headerCount = sectionInfo.getHeaderAdapter().getAdapterItemCount();


        // Walks the children from the top, summing the heights of non-section views until the
        // first section item; if no child is a section item, the last child is used. The offset is
        // that item's centre minus the summed height. E.g. one 100px header above a row with top
        // 100 and height 60 gives centre 130 and offset 30.
        if(headerOffset == null) {
            int totalHeight = 0;
            int itemCenter;
            View target = parent.getChildAt(0);
            for(int i = 0; i < count; i++) {
                target = parent.getChildAt(i);
                final int position = parent.getChildAdapterPosition(target);
                if(isSectionVisible(position)) {
                    break;
                } else {
                    totalHeight += target.getHeight();
                }
            }

            // calculating padding based on first visible item
            itemCenter = getViewCenterY(target);

            headerOffset = itemCenter - totalHeight;
        }

        // If the top child is a section item, its letter is pinned at headerOffset while the next
        // item shares its section. Otherwise the letter is drawn at the row's centre, so it
        // scrolls away with the last row of its section. repeatName records the section so the
        // loop below skips it.
        if(isSectionVisible(firstPosition)) {
            final int sectionStart = firstPosition - headerCount;
            if (count > 1) {
                repeatName = letterProvider.getSectionForPosition(sectionStart);
                if(repeatName == letterProvider.getSectionForPosition(sectionStart + 1)) {
                    c.drawText(letterProvider.getSectionTitle(sectionStart), letterX, headerOffset, textPaint);
                } else {
                    c.drawText(letterProvider.getSectionTitle(sectionStart), letterX, getViewCenterY(first), textPaint);
                }
            } else {
                c.drawText(letterProvider.getSectionTitle(sectionStart), letterX, getViewCenterY(first), textPaint);
            }

        }

        View child;
        int adapterPosition;
        int sectionStart;

        // Starts at index 1 because the top child was handled above. A later child draws its title
        // only when its section differs from the last one drawn, and a null title is drawn as an
        // empty string.
        for(int i = 1; i < count; i++) {
            child = parent.getChildAt(i);
            adapterPosition = parent.getChildAdapterPosition(child);
            sectionStart = adapterPosition - headerCount;
            // sectionStart + headerCount is the adapter position again, so this skips header and
            // footer items.
            if(!isSectionVisible(sectionStart + headerCount)) continue;
            if(repeatName == letterProvider.getSectionForPosition(sectionStart)) continue;
            repeatName = letterProvider.getSectionForPosition(sectionStart);
            String alpha = letterProvider.getSectionTitle(sectionStart);
            if(alpha == null)
                alpha = "";
            c.drawText(alpha, letterX, getViewCenterY(child), textPaint);
        }

    }
}
