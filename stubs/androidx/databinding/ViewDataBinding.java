// Stand-in for the androidx.databinding runtime's ViewDataBinding (androidx.databinding:
// databinding-runtime), which no registry serves here: the base of a binding, holding its root view.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
