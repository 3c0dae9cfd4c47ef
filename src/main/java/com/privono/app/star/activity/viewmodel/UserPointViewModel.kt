/*
 * Fetches one page of the user's point history through the order repository. The caller picks the
 * window in days, the page, the page size and the earned or spent filter, then observes the reply.
 */
package com.privono.app.star.activity.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.ride.ChangeTrackingLiveData
import app.star.repository.OrderRepository
import com.privono.app.star.connection.NResponse

class UserPointViewModel(application: Application) : AndroidViewModel(application) {
    private val orderRepository: OrderRepository = OrderRepository.getInstance(application)

    /**
     * One page of the point history of the last `day` days; type 999 lists earned points, -999
     * spent ones.
     */
    fun fetchUserPoints(day: Int, page: Int, count: Int, type: Int): ChangeTrackingLiveData<NResponse> {
        return orderRepository.fetchCustomersHistoryPoint(day, page, count, type)
    }
}
