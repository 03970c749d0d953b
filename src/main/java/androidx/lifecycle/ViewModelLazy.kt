package androidx.lifecycle

import kotlin.reflect.KClass

class ViewModelLazy<VM : ViewModel>(
    val viewModelClass: KClass<VM>,
    val storeProducer: () -> ViewModelStore,
    val factoryProducer: () -> ViewModelProvider.Factory
) : Lazy<VM> {

    var cached: VM? = null

    override val value: VM
        get() {
            // The factory and store lambdas run only on the first read; later reads return the
            // cached instance.
            return cached ?: run {
                val factory = factoryProducer()
                val store = storeProducer()
                val provider = ViewModelProvider(store, factory)
                val vmJavaClass = viewModelClass.java
                val vm = provider.get(vmJavaClass)
                cached = vm
                vm
            }
        }

    override fun isInitialized(): Boolean = cached != null
}
