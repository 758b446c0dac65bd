/*
 * An empty load-more callback, usable wherever a Function0 is expected.
 */
package com.prirara.ymlive.fragment

internal object MagicPersonalInformationImageOfLifeFragmentOnLoadMoreRequestedClosure2 : Function0<Unit> {

    override fun invoke() {
        //do nothing
    }
}
