/*
 * Holds the state of a ride-booking screen: pickup, destination and stopover points, car type,
 * payment choice, coupon, points, and the fare sent with an order. The fare follows one path.
 * setAmount stores amount and posts it on fareLiveData, then refreshTotal clamps it at zero into
 * total, which suggestedFare returns. applyPoints, addPoints, applyExtraFee and setDistance all
 * end in setAmount. Member, order, car type and address reads and saves use one Realm opened in
 * init, while network calls return ChangeTrackingLiveData or Single. cardsLiveData,
 * addressLiveData and activeOrderLiveData are the repositories' own objects, so writes to them go
 * into those shared objects.
 */
package com.privono.app.star.activity.viewmodel

import android.app.Application
import android.location.Address
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import io.reactivex.Single
import com.google.android.gms.maps.model.LatLng
import com.google.maps.model.DirectionsResult
import com.google.maps.model.TravelMode
import com.privono.app.star.connection.NResponse
import com.privono.app.star.connection.NaverResponse
import com.privono.app.star.model.CarType
import com.privono.app.star.model.Card
import com.privono.app.star.model.Coupon
import com.privono.app.star.model.Member
import com.privono.app.star.model.NLocation
import com.privono.app.star.model.Order
import com.privono.app.star.model.OrderPrice
import com.privono.app.star.model.PointLocation
import com.privono.app.star.model.SingleLiveEventResult
import com.privono.app.star.model.UserAddress
import app.ride.CarTypeCode
import app.ride.ChangeTrackingLiveData
import app.ride.DateUtils
import app.ride.PaymentMethod
import app.ride.PaymentType
import io.realm.Realm
import io.realm.RealmResults
import java.util.ArrayList
import kotlin.math.max
import app.star.repository.AccountRepository
import app.star.repository.AddressRepository
import app.star.repository.CarTypeRepository
import app.star.repository.CouponRepository
import app.star.repository.MapWebRepository
import app.star.repository.OrderRepository

class HomeViewModel(application: Application) : AndroidViewModel(application) {
    private val memberRepository: AccountRepository = AccountRepository.getInstance(application)
    private val mapRepository: MapWebRepository = MapWebRepository.getInstance(application)
    private val orderRepository: OrderRepository = OrderRepository.getInstance(application)
    val fareLiveData = MutableLiveData<Int>()
    private val pointLiveData = MutableLiveData<Int>()
    var paymentType = PaymentMethod.CASH.code
    var carTypeSeat = CarTypeCode.CAR_TYPE_SEAT4.code
    var isAutoAssign = true
    var selectedRank = -1
    var selectedCarTypeIndex = -1
    var isDefaultPayment = true
    var paymentMethod = "N"
    /**
     * Captured once when the view model is built; it stays the same until startDate is set.
     */
    var startDate: String = DateUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss")!!
    var viaLocations: List<NLocation> = ArrayList()
    private var isAutoFare = true
    var serviceType: Int = PaymentType.GENERAL.code
    private val addressRepository: AddressRepository
    private val couponRepository: CouponRepository
    
    private val realm: Realm
    var member: Member?
    var currentOrder: Order?
    private var carTypeList: List<CarType>?

    init {
        // Used only to read the car types once below; the local is not kept.
        val carTypeViewModel = CarTypeRepository.getInstance(application)
        addressRepository = AddressRepository.getInstance(application)
        couponRepository = CouponRepository.getInstance(application)
        // The Realm must exist before the three reads that follow. member, currentOrder and
        // carTypeList are loaded once here and change only through later assignments.
        realm = Realm.getDefaultInstance()
        member = memberRepository.getSavedMember(realm)
        currentOrder = orderRepository.getActiveOrder(realm)
        carTypeList = carTypeViewModel.getCarTypes(realm)
    }

    var isEditing = false
    private var isFirstLoad = true
    val cardsLiveData: MutableLiveData<List<Card>> = memberRepository.cards
    /**
     * Reads addressRepository, which the init block above assigns, so this declaration must stay
     * below init.
     */
    val addressLiveData: MutableLiveData<UserAddress> = addressRepository.address
    val activeOrderLiveData: MutableLiveData<Boolean> = orderRepository.getDialog()
    var selectedCarTypeId = 0
    var pointBalance = 0
    var coupon: Coupon? = null
    var basePrice = 0
    var minFare = 0
    var maxFare = 0
    var extraFee = 0.0
    var discountRate = 0
    var isCouponApplied = false
    private var amount = 0
    private var total = 0
    private var usedPoints = 0
    private var distance = 0.0
    var isUseMileage = false
    private var isScheduled = false
    var isHasPendingOrder = false
    var isPendingChange = false
    var orderPrice: OrderPrice? = null
    var pickupLocation: PointLocation? = null
    var destinationLocation: PointLocation? = null
    var stopoverLocation: PointLocation? = null
    var estimatedFare = 0.0
    var serviceFee = 0.0
    var roundTrip = false
    private var couponCode: String? = null
    var memo: String? = null
    var cardIndex = 0
    var remark: String? = null
    var isPromoAvailable = false
    var showDialog = false
    /**
     * True while the trip is personal (the default), false for a business trip.
     */
    var isImmediateOrderPending = true
    
    /**
     * Posts the raw value, which may be negative, before refreshTotal clamps it. For example,
     * setAmount(-300) posts -300 on fareLiveData but leaves total and suggestedFare at 0.
     */
    fun setAmount(value: Int) { 
        amount = value
        fareLiveData.postValue(value)
        refreshTotal()
    }
    
    /**
     * The fare as last set, never below 0; sent with the order as the rider's suggested fare.
     */
    val suggestedFare: Int get() = total

    private fun setTotal(value: Int) {
        total = value
        pointLiveData.postValue(value)
    }
    
    fun getUsedPoints() = usedPoints
    fun setUsedPoints(value: Int) { usedPoints = value }
    
    fun getDistance() = distance
    fun setDistance(value: Double) { 
        // The stored distance takes no part in the fare here. The call re-applies the clamped
        // total as the amount, so observers see the fare again. For example, with amount -300 and
        // total 0, amount becomes 0.
        distance = value
        setAmount(total)
    }
    
    fun isScheduled() = isScheduled
    fun setScheduled(value: Boolean) { isScheduled = value }
    
    fun getCouponCode() = couponCode
    fun setCouponCode(value: String?) { couponCode = value }
    
    fun isAutoFare() = isAutoFare
    fun setAutoFare(value: Boolean) { isAutoFare = value }
    
    fun setFirstLoad(value: Boolean) { isFirstLoad = value }
    
    /**
     * Only pickup and destination are required; stopoverLocation may stay null.
     */
    fun hasValidLocations(): Boolean = pickupLocation != null && destinationLocation != null

    /**
     * Objects read from this Realm, including addresses results, must not be used after this.
     */
    override fun onCleared() {
        realm.close()
        super.onCleared()
    }
    fun geocode(target: LatLng?): Single<List<Address>> {
        return mapRepository.addresses(target)
    }
    /**
     * Runs a new repository query on every read, tied to this view model's Realm.
     */
    val addresses: RealmResults<UserAddress> get() = addressRepository.getAddresses(realm)
    fun saveAddress(address: UserAddress?) {
        addressRepository.saveAddress(realm, address)
    }
    fun applyAddress(userAddress: UserAddress?) {
        addressRepository.setAddress(userAddress)
    }
    fun addAddress(userAddress: UserAddress?): ChangeTrackingLiveData<NResponse> {
        return addressRepository.addAddress(userAddress)
    }
    /**
     * Sends the startDate argument, not the startDate property; a caller that wants the captured
     * time must pass it in.
     */
    fun requestPrice(nLocationStart: NLocation?, nLocationEnd: NLocation?, vias: List<NLocation>?, 
                     startDate: String?, customerType: Int): ChangeTrackingLiveData<SingleLiveEventResult> {
        return orderRepository.fetchOrdersPrice(nLocationStart, nLocationEnd, vias, startDate, customerType)
    }
    fun applyExtraFee(value: Int) {
        // extraFee is only stored; like setDistance, the call then re-posts the current clamped
        // total.
        extraFee = value.toDouble()
        setAmount(total)
    }
    // Lowers the amount only while it stays at or above the larger of the minimum price and 80% of the base price.
    fun applyPoints(value: Int) {
        val newPoints = (amount - value)
        val minimumFare = (basePrice * 80 / 100)
        // Throws if orderPrice has not been set yet.
        val maxUsablePoints = max(orderPrice!!.minPrice, minimumFare)
        
        // For example, take amount 10000, basePrice 9000 (floor 7200 by integer division) and
        // minPrice 7000. A value of 2000 gives 8000 and is applied; a value of 3000 gives 7000 and
        // is ignored, with no signal to the caller. usedPoints is left unchanged either way.
        val canApplyPoints = newPoints >= maxUsablePoints
        if (canApplyPoints) {
            setAmount(newPoints)
        }
    }
    /**
     * Re-checks the orders after the delay, as an active-order signal does.
     */
    fun refreshAfter(delayMs: Long) {
        // postDelayed on the main looper makes the assignment run on the main thread, where
        // setting value directly is allowed.
        Handler(Looper.getMainLooper()).postDelayed({ activeOrderLiveData.value = true }, delayMs)
    }
    /**
     * Reloads the cards after the delay, as a change of the card list does.
     */
    fun reloadAfter(delayMs: Long) {
        // Assigning the current list back notifies observers even though its content is unchanged.
        Handler(Looper.getMainLooper()).postDelayed({ cardsLiveData.value = cardsLiveData.value }, delayMs)
    }
    fun addPoints(value: Int) {
        // No lower or upper bound is checked here, unlike in applyPoints. For example, amount 7000
        // and value 2000 give 9000.
        val newPoints = amount + value
        setAmount(newPoints)
    }
    private fun refreshTotal() {
        val baseTotal = amount
        // Negatives become 0 (amount -500 gives total 0); positive amounts pass through unchanged.
        setTotal(if (baseTotal > 0) baseTotal else 0)
    }
    fun saveOrder(order: Order?) {
        orderRepository.saveOrder(realm, order)
    }
    /**
     * Calls replaceOrder, unlike saveOrder above, which calls the repository's saveOrder on the
     * same Realm. FindingDriverViewModel.saveOrder also uses replaceOrder.
     */
    fun persistOrder(order: Order?) {
        orderRepository.replaceOrder(realm, order)
    }
    fun getOrdersCount(): ChangeTrackingLiveData<NResponse> = memberRepository.getOrdersCount()
    fun getOrderList(): ChangeTrackingLiveData<NResponse> = orderRepository.fetchOrders()
    fun getCustomerPoint(): ChangeTrackingLiveData<NResponse> = orderRepository.fetchCustomerPoint()
    fun cancelOrder(orderNo: Long): ChangeTrackingLiveData<NResponse> = orderRepository.cancelOrder(orderNo)
    fun requestOrder(order: Order?): ChangeTrackingLiveData<NResponse> = orderRepository.addOrder(order)
    /**
     * Takes com.google.maps.model.LatLng, not the com.google.android.gms LatLng that geocode
     * takes.
     */
    fun getNaverRoute(latLngStart: com.google.maps.model.LatLng?, latLngEnd: com.google.maps.model.LatLng?,
                      latLngWaypoint: List<com.google.maps.model.LatLng>?): ChangeTrackingLiveData<NaverResponse> {
        return mapRepository.getDirectionsNaver(latLngStart, latLngEnd, latLngWaypoint)
    }
    fun getDirections(origin: com.google.maps.model.LatLng?, destination: com.google.maps.model.LatLng?,
                      waypoints: List<com.google.maps.model.LatLng>?, mode: TravelMode?): Single<DirectionsResult> {
        return mapRepository.getDirections(origin, destination, waypoints, mode)
    }
    fun fetchCards(): ChangeTrackingLiveData<NResponse> = memberRepository.fetchCards()
}
