package biz.i20.campuzcore.util;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Declares no members; all behaviour comes from AppGlideModule.
 */
public class ZalveroGlideModule extends AppGlideModule {

}
