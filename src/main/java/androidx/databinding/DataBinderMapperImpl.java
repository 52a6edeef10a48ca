package androidx.databinding;

/**
 * The merged mapper that DataBindingUtil loads, as the Android build generates it: the app module's mapper, which
 * names the fire_android and adapters mappers as its dependencies. It is added by its package, to which the runtime
 * appends ".DataBinderMapperImpl" when it first looks a layout up, so that a missing mapper only fails the lookup.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("biz.i20.campuzcore");
    }
}
