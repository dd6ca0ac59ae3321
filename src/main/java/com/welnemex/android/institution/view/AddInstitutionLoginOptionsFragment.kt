/*
 * Declares a Fragment subclass that adds no members or behaviour.
 */
package com.welnemex.android.institution.view

import androidx.fragment.app.Fragment

class AddInstitutionLoginOptionsFragment : Fragment() {

}
