package com.velroto.app

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.viewbinding.ViewBinding
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** 每个在构建中的 *Binding 类都能绑定它自己的 inflate 加载的布局（res/ 里缺 id、类型不对都会在这里失败）。 */
@RunWith(RobolectricTestRunner::class)
class ViewBindingsTest {
    private fun bindingClasses(): List<Class<*>> {
        val loader = javaClass.classLoader!!
        val roots = loader.getResources("com/velroto").toList().filter { it.protocol == "file" }.map { File(it.toURI()) }
        return roots.flatMap { root ->
            root.walk().filter { it.parentFile.name == "databinding" && it.name.endsWith("Binding.class") }
                .map { "com.velroto." + it.relativeTo(root).path.removeSuffix(".class").replace(File.separatorChar, '.') }.toList()
        }.distinct().sorted().map { Class.forName(it, false, loader) }
    }

    @Test
    fun everyBindingInTheBuildBindsItsLayout() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_LIAO)
        val inflater = LayoutInflater.from(context)
        val classes = bindingClasses()
        assertTrue("no binding classes found", classes.size > 100)
        val failures = classes.mapNotNull { cls ->
            runCatching {
                val parent = FrameLayout(context)
                val binding = runCatching {
                    cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                        .invoke(null, inflater, parent, false)
                }.getOrElse {                                   // <merge> 布局：inflate(inflater, parent)
                    if (it !is NoSuchMethodException) throw it
                    cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java).invoke(null, inflater, parent)
                } as ViewBinding
                check(binding.root != null)
            }.exceptionOrNull()?.let { e -> "${cls.simpleName}: ${generateSequence(e) { it.cause }.joinToString(" <- ")}" }
        }
        assertTrue("${failures.size} of ${classes.size} bindings fail:\n" + failures.joinToString("\n"), failures.isEmpty())
    }
}
