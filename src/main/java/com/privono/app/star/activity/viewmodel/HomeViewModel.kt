package com.privono.app.star.activity.viewmodel

import android.app.Application
import android.location.Address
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
import app.ride.CarType2
import app.ride.ChangeTrackingLiveData
import app.ride.DateUtils
import app.ride.PaymentMethod
import app.ride.PaymentType
import io.realm.Realm
import io.realm.RealmResults
import java.util.ArrayList
import kotlin.math.max
import app.star.repository.AccountViewModel
import app.star.repository.AddressViewModel
import app.star.repository.CarTypeViewModel
import app.star.repository.CouponRepository
import app.star.repository.MapRepository2
import app.star.repository.OrderRepository

class HomeViewModel(application: Application) : AndroidViewModel(application) {
    private val memberRepository: AccountViewModel = AccountViewModel.getInstance(application)
    private val mapRepository: MapRepository2 = MapRepository2.getInstance(application)
    private val orderRepository: OrderRepository = OrderRepository.getInstance(application)
    private val fareLiveData = MutableLiveData<Int>()
    private val pointLiveData = MutableLiveData<Int>()
    private var paymentType = PaymentMethod.CASH.code
    private var carTypeSeat = CarType2.CAR_TYPE_SEAT4.code
    private var isAutoAssign = true
    private var selectedRank = -1
    private var selectedCarTypeIndex = -1
    private var isDefaultPayment = true
    private var paymentMethod = "N"
    /**
     * Captured once when the view model is built; it stays the same until setStartDate is called.
     */
    private var startDate: String = DateUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss")!!
    private var viaLocations: List<NLocation> = ArrayList()
    private var isAutoFare = true
    private var serviceType: Int = PaymentType.GENERAL.code
    /**
     * Assigned in the init block, before addressLiveData below reads it.
     */
    private val addressRepository: AddressViewModel
    private val couponRepository: CouponRepository
    
    private val realm: Realm
    private var member: Member?
    private var currentOrder: Order?
    private var carTypeList: List<CarType>?

    init {
        val carTypeViewModel = CarTypeViewModel.getInstance(application)
        addressRepository = AddressViewModel.getInstance(application)
        couponRepository = CouponRepository.getInstance(application)
        realm = Realm.getDefaultInstance()
        member = memberRepository.getSavedMember(realm)
        currentOrder = orderRepository.getActiveOrder(realm)
        carTypeList = carTypeViewModel.getCarTypes(realm)
    }

    private var isEditing = false
    private var isFirstLoad = true
    private val cardsLiveData: MutableLiveData<List<Card>> = memberRepository.cardMutableLiveData
    /**
     * Declared after the init block, so addressRepository is already assigned; moving this above
     * init would read it unset.
     */
    private val addressLiveData: MutableLiveData<UserAddress> = addressRepository.userAddressLiveData
    private val activeOrderLiveData: MutableLiveData<Boolean> = orderRepository.getIsActiveOrderLiveData()
    private var selectedCarTypeId = 0
    private var pointBalance = 0
    private var selectedCoupon: Coupon? = null
    private var basePrice = 0
    private var minFare = 0
    private var maxFare = 0
    private var extraFee = 0.0
    private var discountRate = 0
    private var couponApplied = false
    private var amount = 0
    private var total = 0
    private var usedPoints = 0
    private var distance = 0.0
    private var useMileage = false
    private var isScheduled = false
    private var hasPendingOrder = false
    private var pendingChange = false
    private var orderPrice: OrderPrice? = null
    private var pickupLocation: PointLocation? = null
    private var destinationLocation: PointLocation? = null
    private var stopoverLocation: PointLocation? = null
    private var estimatedFare = 0.0
    private var serviceFee = 0.0
    private var isRoundTrip = false
    private var couponCode: String? = null
    private var memo: String? = null
    private var cardIndex = 0
    private var remark: String? = null
    private var isPromoAvailable = false
    private var showDialog = false
    
    fun isCouponApplied() = couponApplied
    fun setCouponApplied(value: Boolean) { couponApplied = value }
    
    /**
     * Updates both streams in order: the fare first, then the total derived from it.
     */
    fun setAmount(value: Int) { 
        amount = value
        fareLiveData.postValue(value)
        refreshTotal()
    }
    
    private fun setTotal(value: Int) {
        total = value
        pointLiveData.postValue(value)
    }
    
    fun getUsedPoints() = usedPoints
    fun setUsedPoints(value: Int) { usedPoints = value }
    
    fun getDistance() = distance
    /**
     * Re-posts the last total as the amount, so a negative amount comes back as 0 here.
     */
    fun setDistance(value: Double) { 
        distance = value
        setAmount(total)
    }
    
    fun isUseMileage() = useMileage
    fun setUseMileage(value: Boolean) { useMileage = value }
    
    fun isScheduled() = isScheduled
    fun setScheduled(value: Boolean) { isScheduled = value }
    
    fun isAutoAssign() = isAutoAssign
    fun setAutoAssign(value: Boolean) { isAutoAssign = value }
    
    fun isHasPendingOrder() = hasPendingOrder
    fun setHasPendingOrder(value: Boolean) { hasPendingOrder = value }
    
    fun setPendingChange(value: Boolean) { pendingChange = value }
    
    fun getOrderPrice() = orderPrice
    fun setOrderPrice(value: OrderPrice?) { orderPrice = value }
    
    fun getPickupLocation() = pickupLocation
    fun setPickupLocation(value: PointLocation?) { pickupLocation = value }
    
    fun getDestinationLocation() = destinationLocation
    fun setDestinationLocation(value: PointLocation?) { destinationLocation = value }
    
    fun getStopoverLocation() = stopoverLocation
    
    fun getEstimatedFare() = estimatedFare
    fun setEstimatedFare(value: Double) { estimatedFare = value }
    
    fun getServiceFee() = serviceFee
    fun setServiceFee(value: Double) { serviceFee = value }
    
    fun isRoundTrip() = isRoundTrip
    fun setRoundTrip(value: Boolean) { isRoundTrip = value }
    
    fun getCouponCode() = couponCode
    fun setCouponCode(value: String?) { couponCode = value }
    
    fun getMemo() = memo
    fun setMemo(value: String?) { memo = value }
    
    fun getPaymentType() = paymentType
    fun setPaymentType(value: Int) { paymentType = value }
    
    fun getServiceType() = serviceType
    fun setServiceType(value: Int) { serviceType = value }
    
    fun getCardIndex() = cardIndex
    fun setCardIndex(value: Int) { cardIndex = value }
    
    fun getPaymentMethod() = paymentMethod
    fun setPaymentMethod(value: String) { paymentMethod = value }
    
    fun getFareLiveData() = fareLiveData
    
    fun setDefaultPayment(value: Boolean) { isDefaultPayment = value }
    
    fun getRemark() = remark
    fun setRemark(value: String?) { remark = value }
    
    fun isPromoAvailable() = isPromoAvailable
    fun setPromoAvailable(value: Boolean) { isPromoAvailable = value }
    
    fun isAutoFare() = isAutoFare
    fun setAutoFare(value: Boolean) { isAutoFare = value }
    
    fun setFirstLoad(value: Boolean) { isFirstLoad = value }
    
    fun getViaLocations() = viaLocations
    fun setViaLocations(value: List<NLocation>) { viaLocations = value }
    
    fun getStartDate() = startDate
    fun setStartDate(value: String) { startDate = value }
    
    fun isShowDialog() = showDialog
    fun setShowDialog(value: Boolean) { showDialog = value }
    
    fun getCardsLiveData() = cardsLiveData
    fun getAddressLiveData() = addressLiveData
    fun getActiveOrderLiveData() = activeOrderLiveData
    
    fun getMember() = member
    fun getCurrentOrder() = currentOrder
    fun setEditing(value: Boolean) { isEditing = value }
    fun getSelectedRank() = selectedRank
    fun setSelectedRank(value: Int) { selectedRank = value }
    fun getSelectedCarTypeIndex() = selectedCarTypeIndex
    fun setSelectedCarTypeIndex(value: Int) { selectedCarTypeIndex = value }
    fun getSelectedCarTypeId() = selectedCarTypeId
    fun setSelectedCarTypeId(value: Int) { selectedCarTypeId = value }
    fun getPointBalance() = pointBalance
    fun setPointBalance(value: Int) { pointBalance = value }
    fun getCarTypeSeat() = carTypeSeat
    fun setCarTypeSeat(value: Int) { carTypeSeat = value }
    fun getCoupon() = selectedCoupon
    fun setSelectedCoupon(value: Coupon?) { selectedCoupon = value }
    fun getBasePrice() = basePrice
    fun setBasePrice(value: Int) { basePrice = value }
    fun getMinFare() = minFare
    fun setMinFare(value: Int) { minFare = value }
    fun getMaxFare() = maxFare
    fun setMaxFare(value: Int) { maxFare = value }
    fun getExtraFee() = extraFee
    fun setExtraFee(value: Double) { extraFee = value }
    fun getDiscountRate() = discountRate
    fun setDiscountRate(value: Int) { discountRate = value }
    
    /**
     * Only pickup and destination are required; a stopover is optional.
     */
    fun hasValidLocations(): Boolean = pickupLocation != null && destinationLocation != null

    /**
     * Objects read from this Realm, including getAddresses results, must not be used after this.
     */
    override fun onCleared() {
        realm.close()
        super.onCleared()
    }
    fun geocode(target: LatLng?): Single<List<Address>> {
        return mapRepository.addresses(target)
    }
    /**
     * Live results bound to this view model's Realm and thread.
     */
    fun getAddresses(): RealmResults<UserAddress> = addressRepository.getAllAddress(realm)
    fun saveAddress(address: UserAddress?) {
        addressRepository.saveAddress(realm, address)
    }
    fun deleteAddress(userAddress: UserAddress?) {
        addressRepository.setAddress(userAddress)
    }
    fun addAddress(userAddress: UserAddress?): ChangeTrackingLiveData<NResponse> {
        return addressRepository.addAddress(userAddress)
    }
    fun requestPrice(nLocationStart: NLocation?, nLocationEnd: NLocation?, vias: List<NLocation>?, 
                     startDate: String?, customerType: Int): ChangeTrackingLiveData<SingleLiveEventResult> {
        return orderRepository.requestPrice(nLocationStart, nLocationEnd, vias, startDate, customerType)
    }
    /**
     * Only records the fee; the amount is re-posted from the current total without adding it.
     */
    fun applyExtraFee(value: Int) {
        extraFee = value.toDouble()
        setAmount(total)
    }
    // Lowers the amount only while it stays at or above the larger of the minimum price and 80% of the base price.
    fun applyPoints(value: Int) {
        // From 20000, using 5000 leaves 15000 and is applied; using 9000 leaves 11000 and is
        // silently ignored.
        val newPoints = (amount - value)
        val minimumFare = (basePrice * 80 / 100)
        // Throws if setOrderPrice has not supplied a price yet.
        val maxUsablePoints = max(orderPrice!!.minPrice, minimumFare)
        
        val canApplyPoints = newPoints >= maxUsablePoints
        if (canApplyPoints) {
            setAmount(newPoints)
        }
    }
    fun addPoints(value: Int) {
        val newPoints = amount + value
        setAmount(newPoints)
    }
    /**
     * The total is clamped at 0, e.g. an amount of -500 gives a total of 0, while the amount
     * itself stays -500.
     */
    private fun refreshTotal() {
        val baseTotal = amount
        setTotal(if (baseTotal > 0) baseTotal else 0)
    }
    fun saveOrder(order: Order?) {
        orderRepository.saveOrder(realm, order)
    }
    fun persistOrder(order: Order?) {
        orderRepository.replaceOrder(realm, order)
    }
    fun getOrdersCount(): ChangeTrackingLiveData<NResponse> = memberRepository.ordersCount()
    fun getOrderList(): ChangeTrackingLiveData<NResponse> = orderRepository.ordersList()
    fun getCustomerPoint(): ChangeTrackingLiveData<NResponse> = orderRepository.customerPoint()
    fun cancelOrder(orderNo: Long): ChangeTrackingLiveData<NResponse> = orderRepository.ordersCancel(orderNo)
    fun requestOrder(order: Order?): ChangeTrackingLiveData<NResponse> = orderRepository.ordersAdd(order)
    fun getNaverRoute(latLngStart: com.google.maps.model.LatLng?, latLngEnd: com.google.maps.model.LatLng?,
                      latLngWaypoint: List<com.google.maps.model.LatLng>?): ChangeTrackingLiveData<NaverResponse> {
        return mapRepository.getDirectionsNaver(latLngStart, latLngEnd, latLngWaypoint)
    }
    fun getDirections(origin: com.google.maps.model.LatLng?, destination: com.google.maps.model.LatLng?,
                      waypoints: List<com.google.maps.model.LatLng>?, mode: TravelMode?): Single<DirectionsResult> {
        return mapRepository.getDirections(origin, destination, waypoints, mode)
    }
    fun fetchCards(): ChangeTrackingLiveData<NResponse> = memberRepository.cards
}
