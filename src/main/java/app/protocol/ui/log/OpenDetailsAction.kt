/*
 * Navigates from the log fragment to the details screen, passing the given string under the
 * "key_path" bundle key.
 */
package app.protocol.ui.log

import androidx.core.os.bundleOf
import tools.soldelor.proxy.free.slide.log.LogFragment
import unlimited.securevpn.freevpn.R

internal class OpenDetailsAction(private val logFragment: LogFragment) : ((String) -> Unit) {
    override fun invoke(p1: String) {
        logFragment.findNavController().navigate(R.id.action_logFragment_to_detailsFragment, bundleOf(Pair("key_path", p1)))
    }
}
