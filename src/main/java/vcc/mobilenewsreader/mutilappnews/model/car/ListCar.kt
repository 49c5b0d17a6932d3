package vcc.mobilenewsreader.mutilappnews.model.car

/**
 * Reply of the car call: a success flag and the car companies.
 */
class ListCar {
    var success: Boolean? = null
    var data: List<Data>? = null
}
