/*
 * An empty refresh callback, usable wherever a Function0 is expected.
 */
package com.prirara.ymlive.fragment

internal object MagicPersonalInformationImageOfLifeFragmentOnRefreshClosure2 : Function0<Unit> {

    override fun invoke() {
        //do nothing
    }
}
