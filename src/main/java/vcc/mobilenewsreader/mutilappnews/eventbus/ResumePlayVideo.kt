package vcc.mobilenewsreader.mutilappnews.eventbus

/** Asks the players to resume; type tells who asks (2: back from comments, -1: comments closed). */
class ResumePlayVideo(val type: Int)
