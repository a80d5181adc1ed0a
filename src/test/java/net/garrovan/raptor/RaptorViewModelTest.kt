package net.garrovan.raptor

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RaptorViewModelTest {
    data class Count(val n: Int) : RaptorState
    object Add : RaptorAction
    data class Added(val by: Int) : RaptorChange

    class CounterViewModel : RaptorViewModel<Add, Added, Count>(Count(0)) {
        override fun getReducer(): (Count, Added) -> Count = { state, change -> state.copy(n = state.n + change.by) }
        override fun processAction(action: Add) = dispatch(Added(2))
    }

    @Test
    fun actionsBecomeChangesThatTheReducerFoldsIntoTheState() {
        val vm = CounterViewModel()
        assertEquals(Count(0), vm.stateData.value)
        vm.dispatch(Add)
        awaitState(vm, Count(2))
        vm.dispatch(Add)
        awaitState(vm, Count(4))
    }

    @Test
    fun everyStateReachesTheObserversInTurn() {
        val vm = CounterViewModel()
        val seen = mutableListOf<Count>()
        vm.stateData.observeForever { seen.add(it) }
        vm.dispatch(Added(1))
        vm.dispatch(Added(2))
        // both changes are reduced before the main thread runs: neither state is skipped
        Thread.sleep(300)
        awaitState(vm, Count(3))
        assertEquals(listOf(Count(0), Count(1), Count(3)), seen)
    }

    private fun awaitState(vm: CounterViewModel, expected: Count) {
        val deadline = System.currentTimeMillis() + 5000
        while (vm.stateData.value != expected && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(expected, vm.stateData.value)
    }
}
