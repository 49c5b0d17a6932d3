package vcc.mobilenewsreader.mutilappnews.eventbus

/** The catfish ad is to stop. */
class PauseCatfish
