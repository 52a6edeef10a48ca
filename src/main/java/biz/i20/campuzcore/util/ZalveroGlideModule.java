package biz.i20.campuzcore.util;

import com.bumptech.glide.o.a;

/**
 * Declares no members; all behaviour comes from the superclass a.
 */
public class ZalveroGlideModule extends a {

}
