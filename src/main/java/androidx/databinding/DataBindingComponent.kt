package androidx.databinding

/**
 * The component the binding compiler would generate; the hand-written bindings need none.
 */
interface DataBindingComponent
