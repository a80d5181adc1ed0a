package net.garrovan.raptors
