/*
 * Stand-in for androidx.databinding.DataBindingComponent of the data binding runtime: the component handed to
 * the bindings. The tree's binding adapters are static, so it declares nothing.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
