/*
 * Receives elements from a SegmentChannel through a suspending call that reports whether another
 * element is available. Each attempt claims the next receive counter atomically and maps it to a
 * segment id and cell index. It then asks the channel to update that cell. The update yields an
 * element, kept in state, or FAILED, which moves on to a fresh counter. It can also yield a
 * no-waiter suspend, in which case a cancellable continuation is installed and the cell is retried
 * with this receiver as the waiter. A closed channel sets state to CLOSED and then returns false
 * or throws the close cause.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.Result;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class ChannelReceiver implements IndexedConsumer {
		public ChannelReceiver(SegmentChannel channel) {
			this.channel = channel;
			// NO_RESULT means no element is held, so the next receive must fetch one from the
			// channel.
			this.state = ChannelSymbols.NO_RESULT;
		}

		@Override
		public final void accept(IndexedItem item, int index) {
			ResumableContinuation continuation = this.continuation;
			if (continuation != null) {
				continuation.registerCancellation(item, index);
			}
		}

		/// Tells whether another element can be received, suspending until one arrives or the channel closes.
		public final Object receive(SuspendContinuation completion) {
			try {
				Object state = this.state;
				Marker noResult = ChannelSymbols.NO_RESULT;
				boolean hasNext = true;
				// When state already holds an element, true is returned without touching the
				// channel.
				if (state == noResult || state == ChannelSymbols.CLOSED) {
					AtomicReferenceFieldUpdater segmentUpdater = SegmentChannel.RECEIVE_SEGMENT;
					SegmentChannel channel = this.channel;
					CellSegment segment = (CellSegment) segmentUpdater.get(channel);
					while (true) {
						if (channel.isClosed(SegmentChannel.SEND_STATUS.get(channel), true)) {
							this.state = ChannelSymbols.CLOSED;
							Throwable cause = channel.closeCause();
							if (cause != null) {
								int recoveryMode = DebugSettings.mode;
								throw cause;
							}
							hasNext = false;
							break;
						}
						// Each attempt claims a distinct cell. For example, with a segment size of
						// 32, counter 70 maps to segment 2, index 6.
						long counter = SegmentChannel.RECEIVERS.getAndIncrement(channel);
						long segmentSize = ChannelSymbols.SEGMENT_SIZE;
						long segmentId = counter / segmentSize;
						int index = (int) (counter % segmentSize);
						CellSegment current;
						if (segment.id != segmentId) {
							current = channel.findSegment(segmentId, segment);
							// A null segment means the claimed cell cannot be used, so the loop
							// takes a new counter.
							if (current == null) {
								continue;
							}
						} else {
							current = segment;
						}
						Object result = channel.updateCell(current, index, counter, null);
						Marker suspend = ChannelSymbols.SUSPEND;
						if (result != suspend) {
							Marker failed = ChannelSymbols.FAILED;
							// The cell was skipped. cleanPrevious runs only when senders have
							// already passed this counter.
							if (result == failed) {
								if (counter < channel.sendersCount()) {
									current.cleanPrevious();
								}
								segment = current;
								continue;
							}
							// No element is there yet, so a cancellable continuation is created
							// and the same cell is retried with this receiver stored as the
							// waiter.
							if (result == ChannelSymbols.SUSPEND_NO_WAITER) {
								ResumableContinuation waiter = Continuations.cancellableOf(IntrinsicsKt.intercepted(completion));
								suspended: {
									try {
										// The field is set before updateCell so that the channel
										// can resume this waiter once it is stored in the cell.
										this.continuation = waiter;
										Object retry = channel.updateCell(current, index, counter, this);
										if (retry == suspend) {
											// The receiver is now parked in the cell; accept ties
											// cancellation to it, and the answer arrives later
											// through the waiter.
											accept(current, index);
										} else {
											if (retry == failed) {
												if (counter < channel.sendersCount()) {
													current.cleanPrevious();
												}
												CellSegment nextSegment = (CellSegment) SegmentChannel.RECEIVE_SEGMENT.get(channel);
												// Same claim loop as above, but every attempt stores
												// this receiver as the waiter, so a no-waiter
												// suspend is treated as impossible here.
												while (true) {
													if (channel.isClosed(SegmentChannel.SEND_STATUS.get(channel), true)) {
														ResumableContinuation pending = this.continuation;
														pending.getClass();
														this.continuation = null;
														this.state = ChannelSymbols.CLOSED;
														Throwable cause = channel.closeCause();
														if (cause == null) {
															pending.resumeWith(Boolean.FALSE);
															break suspended;
														}
														// Resuming with a failure makes the suspended caller
														// throw the close cause.
														pending.resumeWith(new Result.Failure(cause));
														break suspended;
													}
													long nextCounter = SegmentChannel.RECEIVERS.getAndIncrement(channel);
													long nextSegmentSize = ChannelSymbols.SEGMENT_SIZE;
													long nextSegmentId = nextCounter / nextSegmentSize;
													int nextIndex = (int) (nextCounter % nextSegmentSize);
													CellSegment nextCurrent;
													if (nextSegment.id != nextSegmentId) {
														nextCurrent = channel.findSegment(nextSegmentId, nextSegment);
														if (nextCurrent == null) {
															continue;
														}
													} else {
														nextCurrent = nextSegment;
													}
													Object nextResult = channel.updateCell(nextCurrent, nextIndex, nextCounter, this);
													if (nextResult == ChannelSymbols.SUSPEND) {
														accept(nextCurrent, nextIndex);
														break suspended;
													}
													if (nextResult == ChannelSymbols.FAILED) {
														if (nextCounter < channel.sendersCount()) {
															nextCurrent.cleanPrevious();
														}
														nextSegment = nextCurrent;
														continue;
													}
													if (nextResult == ChannelSymbols.SUSPEND_NO_WAITER) {
														throw new IllegalStateException("unexpected");
													}
													nextCurrent.cleanPrevious();
													this.state = nextResult;
													this.continuation = null;
													break;
												}
											} else {
												current.cleanPrevious();
												this.state = retry;
												this.continuation = null;
											}
											// An element was taken without parking, so the waiter
											// resumes at once with true.
											waiter.resume(Boolean.TRUE, null);
										}
									} catch (Throwable e) {
										// The waiter is released before any exception propagates.
										waiter.release();
										throw e;
									}
								}
								Object suspendedResult = waiter.getResult();
								IntrinsicsKt.getCOROUTINE_SUSPENDED();
								return suspendedResult;
							}
							// An element was taken directly: state holds it and true is returned.
							current.cleanPrevious();
							this.state = result;
							break;
						}
						// Reached only when updateCell returns SUSPEND with no waiter passed,
						// which this loop treats as impossible.
						Errors.fail("unreachable");
						return null;
					}
				}
				return hasNext;
			} catch (Throwable thrown) {
				// Throwables, including a checked close cause, pass through without a throws
				// clause.
				throw rethrow(thrown);
			}
		}

		/// Rethrows any throwable without declaring it.
		private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
			throw (T) throwable;
		}

		public final SegmentChannel channel;
		/**
		 * Set only while a call is parking or parked; it is cleared once an element or a close is
		 * delivered to it.
		 */
		public ResumableContinuation continuation;
		public Object state;
	}
