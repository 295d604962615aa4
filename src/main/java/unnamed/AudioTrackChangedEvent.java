/*
 * Player event carrying the id of the newly selected audio track, with value semantics. equals
 * requires the exact same runtime class and compares ids null-safely. hashCode mixes the class
 * hash with the id hash, so equal events hash alike.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class AudioTrackChangedEvent extends PlayerEvent {
   public final String selectedTrackId;

   public AudioTrackChangedEvent(String selectedTrackId) {
      this.selectedTrackId = selectedTrackId;
   }

   @Override
   public final boolean equals(Object other) {
      if (other != null && other.getClass().equals(AudioTrackChangedEvent.class)) {
         return this == other ? true : Intrinsics.areEqual(this.selectedTrackId, ((AudioTrackChangedEvent) other).selectedTrackId);
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      return AudioTrackChangedEvent.class.hashCode() * 31 + ValueUtil.hashOf(this.selectedTrackId);
   }

   @Override
   public final String toString() {
      return "AudioTrackChangedEvent(selectedTrackId=" + this.selectedTrackId + ')';
   }
}
