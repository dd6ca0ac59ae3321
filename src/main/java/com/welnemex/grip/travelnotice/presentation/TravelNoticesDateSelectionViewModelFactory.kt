package com.welnemex.grip.travelnotice.presentation

/** Made by the fragment module for the travel notice date selection screen; it needs nothing. */
class TravelNoticesDateSelectionViewModelFactory
