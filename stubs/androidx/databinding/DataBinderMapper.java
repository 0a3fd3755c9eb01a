// Stand-in for the androidx.databinding runtime's DataBinderMapper (androidx.databinding:
// databinding-runtime), which no registry serves here: maps a layout id and its inflated view to a
// binding, and names the mappers of the libraries it depends on (none by default).
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinderForViews(DataBindingComponent bindingComponent, View[] views, int layoutId);

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
