/*
 * One-time decision for an atomic operation, followed by applying it to a SelectNode. The first
 * caller of resolve runs prepare and tries to publish its result with a compare-and-set. Every
 * later caller, including a caller that loses that race, uses the published decision. A null
 * decision counts as success.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import org.jetbrains.annotations.Nullable;

public abstract class ResolvableNode<T> extends OpNode {
   private static final AtomicReferenceFieldUpdater CONSENSUS_UPDATER =
           AtomicReferenceFieldUpdater.newUpdater(ResolvableNode.class, Object.class,
                    "_consensus");
   /**
    * Holds the no-decision marker until one result is published, and then keeps that result.
    */
   private volatile Object _consensus;

   public ResolvableNode() {
      this._consensus = ConsensusSupport.noDecision();
   }

   @Nullable
   public abstract Object prepare(T affected);

   @Override
   @Nullable
   public final Object resolve(@Nullable Object affectedObject) {
      Object decision = this._consensus;
      if(decision == ConsensusSupport.noDecision()) {
         decision = this.prepare((T) affectedObject);
         if(kotlinx.coroutines.v.a() && decision == ConsensusSupport.noDecision()) {
            throw new AssertionError();
         }

         // If another thread published first, its decision replaces the one computed here.
         if(!CONSENSUS_UPDATER.compareAndSet(this, ConsensusSupport.noDecision(), decision)) {
            decision = this._consensus;
         }
      }

      SelectNode.a operation = (SelectNode.a)this;
      SelectNode affected = (SelectNode)affectedObject;
      Intrinsics.checkParameterIsNotNull(affected, "affected");
      boolean success;
      if(decision == null) {
         success = true;
      } else {
         success = false;
      }

      SelectNode update;
      // On success the target is newNode, otherwise oldNext.
      if(success) {
         update = operation.newNode;
      } else {
         update = operation.oldNext;
      }

      // finishAdd runs only on success, and only when update is non-null and the compare-and-set
      // on affected succeeds.
      if(update != null && SelectNode.a.compareAndSet(affected, operation, update) && success) {
         SelectNode newNode = operation.newNode;
         SelectNode oldNext = operation.oldNext;
         if(oldNext == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         SelectNode.finishAdd(newNode, oldNext);
      }

      return decision;
   }
}
