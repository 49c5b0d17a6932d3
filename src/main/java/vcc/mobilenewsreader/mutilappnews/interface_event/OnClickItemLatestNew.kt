package vcc.mobilenewsreader.mutilappnews.interface_event

import vcc.mobilenewsreader.mutilappnews.model.Data

/**
 * Row actions from the zone list: opening a news item, loading its related news, and picking a car
 * company, null for all.
 */
interface OnClickItemLatestNew {
    fun onCLickLatestNew(latestNew: Data, position: Int)
    fun onClickRelationTagOnItem(data: Data, position: Int, onLoading: OnLoadRelationNews)
    fun onClickFindCarCost(data: vcc.mobilenewsreader.mutilappnews.model.car.Data?)
}
