// Stand-in for the androidx.databinding runtime's DataBindingComponent (androidx.databinding:
// databinding-runtime), which no registry serves here: the marker interface the mapper passes on.
package androidx.databinding;

public interface DataBindingComponent {
}
