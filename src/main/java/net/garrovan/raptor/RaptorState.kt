package net.garrovan.raptor

/**
 * Marker interface for all your store states.
 * State can be any data structure that represents the current state of your view.
 *
 * */
interface RaptorState
