package com.privono.app.star.activity.company_car

import android.content.Intent
import android.util.Log
import com.privono.app.star.activity.BaseActivity
import com.privono.app.star.activity.RatingActivity
import com.privono.app.star.activity.StartPageActivity
import com.privono.app.star.connection.NResponse
import com.privono.app.star.model.Order
import enums.WorkState
import io.realm.Realm
import ua.naiksoftware.stomp.dto.LifecycleEvent

class DriverDrivingCompanyCarActivity : BaseActivity() {

    private var order: Order? = null
    private var savedOrder: Order? = null

    //region WEBSOCKET
    /* ==========================================================
     *  WEBSOCKET
     * ==========================================================*/

    /** Ghi log trạng thái kết nối Stomp; mất heartbeat của server thì ném NotImplementedError. */
    private val lifecycleListener: (LifecycleEvent) -> Unit = { lifecycleEvent ->
        when (lifecycleEvent.type) {
            LifecycleEvent.Type.OPENED -> Log.d("TAG", "Stomp connection opened")
            LifecycleEvent.Type.ERROR -> Log.e("TAG", "Error", lifecycleEvent.exception)
            LifecycleEvent.Type.CLOSED -> Log.d("TAG", "Stomp connection closed")
            LifecycleEvent.Type.FAILED_SERVER_HEARTBEAT -> throw NotImplementedError()
        }
    }

    /** Bỏ qua lỗi. */
    private val errorListener: (Throwable) -> Unit = { }
    //endregion

    private fun refreshButtons() {
    }

    //region HANDLER phản hồi API đổi trạng thái
    /* ==========================================================
     *  HANDLER phản hồi API đổi trạng thái
     * ==========================================================*/
    private fun workStateResponseHandler(stateCode: Int): (NResponse) -> Unit = { nResponse ->
        if (nResponse.isSuccess) {
            // Each order is changed in a transaction on the Realm it belongs to, so both get
            // deactivated even if they come from different instances. A null one is skipped.
            if (stateCode == WorkState.DO_NOT_GO.code) {
                // Huỷ chuyến kết thúc sớm.
                val realm = Realm.getDefaultInstance()
                if (order != null) {
                    order!!.realm.beginTransaction()
                    order!!.isActive = false
                    order!!.realm.commitTransaction()
                }
                if (savedOrder != null) {
                    savedOrder!!.realm.beginTransaction()
                    savedOrder!!.isActive = false
                    savedOrder!!.realm.commitTransaction()
                }
                realm.close()
                // Any running StartPageActivity is finished before a fresh one is started, so only
                // the new one remains.
                if (StartPageActivity.getInstance() != null) {
                    StartPageActivity.getInstance()!!.finish()
                }
                startActivity(
                    Intent(
                        this,
                        StartPageActivity::class.java
                    )
                )
                finish()
            } else if (stateCode == WorkState.GET_OFF.code) {
                // Here order must be non-null. Its workState is written inside a transaction on
                // the default instance, which is closed right after.
                val realm = Realm.getDefaultInstance()
                realm.beginTransaction()
                order!!.workState = WorkState.GET_OFF.code
                realm.commitTransaction()
                realm.close()
                val intent =
                    Intent(this, RatingActivity::class.java)
                startActivity(intent)
                finish()
            } else if (stateCode == WorkState.IN_THE_CAR.code) {
                val realm = Realm.getDefaultInstance()
                realm.beginTransaction()
                order!!.workState = WorkState.IN_THE_CAR.code
                realm.commitTransaction()
                realm.close()
                refreshButtons()
            } else {
                // Other successful codes only redraw the buttons and leave the stored order
                // unchanged.
                refreshButtons()
            }
        } else {
            // On failure nothing is written, and the server's title and message are shown.
            showMessageDialog(nResponse.title, nResponse.message)
        }
    }
    //endregion
}
