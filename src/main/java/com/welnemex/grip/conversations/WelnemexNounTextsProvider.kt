package com.welnemex.grip.conversations

import com.welnemex.conversations.di.NounTextsProvider

/** The app's noun texts for the SDK. */
class WelnemexNounTextsProvider : NounTextsProvider
