package net.garrovan.raptor

/**
 * Marker interface for all your store actions.
 * Actions are used to represent what the user wants to do.
 * */
interface RaptorAction
