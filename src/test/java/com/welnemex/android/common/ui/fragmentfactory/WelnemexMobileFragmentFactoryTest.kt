/*
 * Checks that the app's fragment factory hands a class name to a feature factory that lists a
 * provider for it, and otherwise builds the fragment through its own no-argument constructor.
 * Every feature factory is supplied as a lambda that records a name in created when it is called,
 * so the test can see which factories were created before a match.
 */
package com.welnemex.android.common.ui.fragmentfactory

import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WelnemexMobileFragmentFactoryTest {

    /**
     * Has no no-argument constructor, so the default reflective instantiation could not build it;
     * only the feature provider can.
     */
    class GreetingFragment(val greeting: String) : Fragment()
    class PlainFragment : Fragment()

    /**
     * Maps GreetingFragment to a provider that passes this factory's greeting into the
     * constructor.
     */
    private class GreetingFragmentFactory(private val greeting: String) : FeatureFragmentFactory {
        override val classToFragmentPairs: List<ClassToFragmentProvider<*>> = listOf(
            to(GreetingFragment::class.java) { GreetingFragment(greeting) },
        )
    }

    /**
     * Names of the factory lambdas in the order they were called; JUnit builds a new test instance
     * for each test, so each test starts with an empty list.
     */
    private val created = mutableListOf<String>()

    private fun factory(): WelnemexMobileFragmentFactory {
        // Every factory except the dashboard one is this lambda, which records "empty" and returns
        // a factory with no pairs.
        val empty = { created += "empty"; object : FeatureFragmentFactory {
            override val classToFragmentPairs: List<ClassToFragmentProvider<*>> = emptyList()
        } }
        val greeting = { created += "greeting"; GreetingFragmentFactory("hello") }
        return WelnemexMobileFragmentFactory(
            dialogFragmentFactoryFunction = empty,
            bottomSheetDialogFragmentFactoryFunction = empty,
            dashboardFragmentFactoryFunction = greeting,
            documentFragmentFactoryFunction = empty,
            userFragmentFactoryFunction = empty,
            accountFragmentFactoryFunction = empty,
            transactionFragmentFactoryFunction = empty,
            askUsAboutNounFactoryFunction = empty,
            externalTransferAccountFactoryFunction = empty,
            externalTransferAccountDialogFactoryFunction = empty,
            highRiskAuthorizationFragmentFactoryFunction = empty,
            zelleFragmentFactoryFunction = empty,
            ensentaFragmentFactoryFunction = empty,
            paymentFragmentFactoryFunction = empty,
            messageFragmentFactoryFunction = empty,
            settingsFragmentFactoryFunction = empty,
            organizationFragmentFactoryFunction = empty,
            payeeFragmentFactoryFunction = empty,
            alertConfigFragmentFactoryFunction = empty,
            editPayeeFragmentFactoryFunction = empty,
            recoveryFragmentFactoryFunction = empty,
            twoFactorFragmentFactoryFunction = empty,
            eulaFragmentFactoryFunction = empty,
            achFragmentFactoryFunction = empty,
            developerOptionsFragmentFactoryFunction = empty,
            institutionFragmentFactoryFunction = empty,
        )
    }

    @Test
    fun `a fragment a feature factory knows is built by it with its arguments`() {
        val fragment = factory().instantiate(javaClass.classLoader!!, GreetingFragment::class.java.name)

        assertEquals("hello", (fragment as GreetingFragment).greeting)
        // Expects exactly two empty factories, then the dashboard one, and nothing after it, so
        // factories later in the list are not created once a factory knowing the class is found.
        assertEquals(listOf("empty", "empty", "greeting"), created)
    }

    @Test
    fun `any other fragment is built through its own constructor`() {
        val fragment = factory().instantiate(javaClass.classLoader!!, PlainFragment::class.java.name)

        assertTrue(fragment is PlainFragment)
    }
}
