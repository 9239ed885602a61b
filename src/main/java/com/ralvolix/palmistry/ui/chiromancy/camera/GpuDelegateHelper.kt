package com.ralvolix.palmistry.ui.chiromancy.camera

import org.tensorflow.lite.Delegate

/**
 * The TensorFlow Lite GPU delegate is used only where its class is present at run time; without it
 * the interpreter runs on the CPU.
 */
object GpuDelegateHelper {
    private const val GPU_DELEGATE_CLASS = "org.tensorflow.lite.gpu.GpuDelegate"

    fun isGpuDelegateAvailable(): Boolean = try {
        Class.forName(GPU_DELEGATE_CLASS)
        true
    } catch (e: ClassNotFoundException) {
        false
    }

    fun createGpuDelegate(): Delegate =
        Class.forName(GPU_DELEGATE_CLASS).getDeclaredConstructor().newInstance() as Delegate
}
