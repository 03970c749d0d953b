package androidx.lifecycle

import kotlin.reflect.KClass

class ViewModelLazy<VM : ViewModel>(
    val o: KClass<VM>,
    val p: () -> ViewModelStore,
    val q: () -> ViewModelProvider.Factory
) : Lazy<VM> {

    var n: VM? = null

    override val value: VM
        get() {
            // The factory and store lambdas run only on the first read; later reads return the
            // instance cached in n.
            return n ?: run {
                val factory = q()
                val store = p()
                val provider = ViewModelProvider(store, factory)
                val vmJavaClass = o.java
                val vm = provider.get(vmJavaClass)
                n = vm
                vm
            }
        }

    override fun isInitialized(): Boolean = n != null
}
