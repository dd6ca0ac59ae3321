/*
 * Exercises the Dagger graphs of a signed-in session by reflection instead of naming each binding.
 * For each component interface it calls every provision taking no argument and every inject method
 * taking one argument. Inject targets are objects allocated without running a constructor, and the
 * test lists any call that throws and any @Inject field left null. Another test calls each getter
 * twice and compares the result with @Singleton on the matching @Provides method, or on the type
 * itself; a further test builds every fragment class that each feature factory registers. Each
 * test asserts an empty list of failure strings, so one run reports every fault.
 */
package com.welnemex.grip.di

import androidx.fragment.app.Fragment
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory
import com.welnemex.grip.GripApplication
import com.welnemex.grip.SignedInApp
import com.welnemex.stub.server.StubServer
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import javax.inject.Inject
import javax.inject.Singleton
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The signed-in user's session graph as UserSessionManager builds it: every provision and
 * inject(...) of the session, activity and fragment graphs, and the app's fragment factory with
 * each feature factory's screens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class SessionGraphTest {

    @Test
    fun everySessionProvisionAndInjectionWorks() {
        val session = SignedInApp.signIn(server)
        // An empty list means every method of the component ran and filled its target.
        assertEquals(emptyList<String>(), failures(session, UserSessionComponent::class.java.methods.toList()))
    }

    @Test
    fun activityAndFragmentGraphsProvideAndInject() {
        // The activity graph is built from the session, and the fragment graph comes from the
        // activity graph.
        val activity = SignedInApp.signIn(server).activityComponentBuilder().build()
        val failed = failures(activity, com.welnemex.grip.module.ActivityComponent::class.java.methods.toList()) +
            failures(activity.fragmentComponent(), com.welnemex.grip.module.FragmentComponent::class.java.methods.toList())
        assertEquals(emptyList<String>(), failed)
    }

    @Test
    fun theAppsFragmentFactoryBuildsEveryFeatureScreen() {
        val factory = SignedInApp.signIn(server).activityComponentBuilder().build().welnemexMobileFragmentFactory
        @Suppress("UNCHECKED_CAST")
        val features = factory.javaClass.getDeclaredField("factoryFunctions").apply { isAccessible = true }
            .get(factory) as List<() -> FeatureFragmentFactory>
        // Each feature factory function is invoked to read the fragment classes it registers. Each
        // class is then built by name through the app's factory.
        val failed = features.flatMap { feature -> feature().classToFragmentPairs.map { it.first } }.mapNotNull { fragmentClass ->
            val built = runCatching { factory.instantiate(javaClass.classLoader!!, fragmentClass.name) }
            when {
                // rootCause reduces the failure to the innermost cause's class and message.
                built.isFailure -> "${fragmentClass.simpleName}: ${built.exceptionOrNull()!!.rootCause()}"
                // A factory that returns a different class for a name also counts as a failure.
                built.getOrNull()!!.javaClass != fragmentClass -> "${fragmentClass.simpleName}: built ${built.getOrNull()!!.javaClass.simpleName}"
                else -> null
            }
        }
        assertEquals(emptyList<String>(), failed)
    }

    @Test
    fun scopedProvisionsAreHeldOnceAndUnscopedOnesBuiltAnew() {
        val session = SignedInApp.signIn(server)
        // Gathers the session's modules and every module they include, then every @Provides
        // method, grouped by its return type.
        val provides = modules(UserSessionComponent::class.java.getAnnotation(dagger.Subcomponent::class.java).modules.map { it.java })
            .flatMap { it.declaredMethods.filter { m -> m.isAnnotationPresent(dagger.Provides::class.java) } }
            .groupBy { it.returnType }
        val wrong = UserSessionComponent::class.java.methods.filter { it.parameterCount == 0 && it.name.startsWith("get") }.mapNotNull { getter ->
            val binding = provides[getter.returnType]?.singleOrNull()
            val scoped = binding?.isAnnotationPresent(Singleton::class.java) ?: getter.returnType.isAnnotationPresent(Singleton::class.java)
            // Two calls returning the same object mean the binding is held. For example, a
            // @Singleton provision that returns a new object on each call is reported as "scoped
            // but built anew".
            val same = getter.invoke(session) === getter.invoke(session)
            if (same == scoped) null else "${getter.name}: ${if (scoped) "scoped but built anew" else "unscoped but held"} ($binding)"
        }
        assertEquals(emptyList<String>(), wrong)
    }

    private fun modules(roots: List<Class<*>>): Set<Class<*>> =
        roots.flatMap { listOf(it) + modules(it.getAnnotation(dagger.Module::class.java)?.includes?.map { i -> i.java }.orEmpty()) }.toSet()

    /**
     * Calls each provision of [graph] and each inject(...) on an instance made without its
     * constructor; an injection must fill every @Inject field. Names what throws or is left empty.
     */
    private fun failures(graph: Any, methods: List<Method>): List<String> = methods.filter { it.parameterCount <= 1 && !it.returnType.isInterfaceBuilder() }
        .sortedBy { it.name + it.parameterTypes.joinToString() }
        .mapNotNull { method ->
            val type = method.parameterTypes.firstOrNull()
            // Abstract inject targets are swapped for a concrete class from concrete before
            // allocation, because an abstract class cannot be instantiated.
            val target = type?.let { allocate(concrete[it] ?: it) }
            val label = method.name + (type?.let { "(${it.simpleName})" } ?: "")
            try {
                // Only InvocationTargetException is caught, which wraps an exception thrown by the
                // called method itself.
                if (target == null) method.invoke(graph) else method.invoke(graph, target)
                // The fields are read from the parameter type and its superclasses, not from the
                // allocated subclass.
                target?.let { injectFields(type).filter { field -> field.get(target) == null } }
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { empty -> "$label left ${empty.map { it.name }} empty" }
            } catch (e: InvocationTargetException) {
                "$label: ${e.rootCause()}"
            }
        }

    /** A subclass to fill where the injected type is abstract. */
    private class CameraPreview(context: android.content.Context) : com.welnemex.grip.camera.BaseCameraPreview(context)

    /**
     * Maps each abstract inject target to a concrete class that is allocated in its place.
     */
    private val concrete = mapOf(
        com.welnemex.grip.webview.WebViewFragment::class.java to com.welnemex.grip.webview.JavascriptBridgeWebViewFragment::class.java,
        com.welnemex.grip.camera.BaseCameraPreview::class.java to CameraPreview::class.java,
    )

    /**
     * Builder return types and the fragment component are skipped because calling them builds a
     * graph instead of providing a binding. FragmentComponent is checked directly in the test
     * above.
     */
    private fun Class<*>.isInterfaceBuilder() = name.endsWith("\$Builder") || this == com.welnemex.grip.module.FragmentComponent::class.java

    private fun injectFields(type: Class<*>): List<java.lang.reflect.Field> =
        generateSequence(type) { it.superclass }.flatMap { it.declaredFields.asSequence() }
            .filter { it.isAnnotationPresent(Inject::class.java) }
            .onEach { it.isAccessible = true }
            .toList()

    /**
     * Follows cause links to the innermost throwable.
     */
    private fun Throwable.rootCause(): String = generateSequence(this) { it.cause }.last().let { "${it.javaClass.simpleName}: ${it.message}" }

    private fun allocate(type: Class<*>): Any {
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        return unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type)
    }

    companion object {
        /**
         * Shared by all tests in the class and stopped after the last one.
         */
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun start() {
            server = SignedInApp.startServer()
        }

        @AfterClass
        @JvmStatic
        fun stop() = SignedInApp.stopServer(server)
    }
}
