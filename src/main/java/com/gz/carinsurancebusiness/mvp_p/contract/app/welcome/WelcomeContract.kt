/*
 * Declares the welcome screen's view and presenter. The presenter loads ads and questions and can
 * start and stop a count-down. The view shows a count and navigates to the main, login or guide
 * screen, or skips.
 */
package com.gz.carinsurancebusiness.mvp_p.contract.app.welcome

import com.gz.carinsurancebusiness.base.p.BaseContract

class WelcomeContract {
    interface View : BaseContract.BaseView {
        fun showCountDown(count: Long)

        fun toMainActivity()

        fun toLoginActivity()

        fun toGuideActivity()

        fun skip()
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getNetAdv()

        fun getLastAdv()

        fun getQuestions()

        fun startCountDown()

        fun stopCountDown()
    }

}
