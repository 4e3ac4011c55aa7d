/*
 * Lists app session events, from tab visits and press-and-hold gestures to lifecycle and
 * memory-warning changes, each paired with a short code string; all codes are distinct, so a code
 * identifies exactly one event.
 */
package com.calbeza.gen6.util

enum class AppSessionEvent(val code: String) {
	UsedSwipe("us"),
	MyBetsVisited("mv"),
	SearchVisited("xv"),
	HomeVisited("hv"),
	InPlayVisited("iv"),
	SportsVisited("sv"),
	CasinoVisisted("cv"),
	CloseCardByTappingTabBar("ct"),
	QuickDepositHold("qd"),
	PasscodeActivated("pa"),
	BiometricLoginSetup("ta"),
	TappedLoginMB("ml"),
	Backgrounded("bg"),
	Foregrounded("fg"),
	MemoryWarningForeground("mw"),
	MemoryWarningBackground("mb"),
	Terminated("tm"),
	RibbonAccessed("ra"),
	SportsHold("sh"),
	InPlayHold("ih"),
	InPlayFavourite("if"),
	MyBetsHold("mh"),
	SearchHold("se"),
	CasinoHold("ce"),
	InstantGames("ig"),
	BackButton("bk")
}
