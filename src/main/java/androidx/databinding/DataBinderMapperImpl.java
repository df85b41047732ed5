package androidx.databinding;

import unnamed.LayoutBinderMapper;

/**
 * The mapper DataBindingUtil loads by this name: the app's layouts (LayoutBinderMapper) and,
 * through its dependencies, the library's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new LayoutBinderMapper());
    }
}
