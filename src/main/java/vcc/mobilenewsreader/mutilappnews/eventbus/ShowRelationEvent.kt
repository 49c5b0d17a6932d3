package vcc.mobilenewsreader.mutilappnews.eventbus

/** Back from a news detail: its row shows its related news again. */
class ShowRelationEvent
