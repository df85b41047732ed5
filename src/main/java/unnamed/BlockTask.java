/*
 * Task that wraps a Runnable block together with the submission time and Lifecycle task context
 * kept by AbstractTask. Running it executes the block and then disposes the context. toString
 * renders the block, the time and the context.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class BlockTask extends AbstractTask {
   @NotNull
   public final Runnable block;

   public void run() {
      try {
         this.block.run();
      } finally {
         this.taskContext.dispose();
      }

   }

   @NotNull
   public String toString() {
      StringBuilder builder = CommonUtils.newBuilderFromString("Task[");
      builder.append(androidx.core.app.b.b(this.block)).append('@').append(androidx.core.app.b.c(this.block));
      builder.append(", ");
      builder.append(this.submissionTime);
      builder.append(", ");
      builder.append(this.taskContext);
      builder.append(']');
      return builder.toString();
   }

   public BlockTask(@NotNull Runnable block, long submissionTime, @NotNull Lifecycle taskContext) {
      super(submissionTime, taskContext);
      Intrinsics.checkParameterIsNotNull(block, "block");
      Intrinsics.checkParameterIsNotNull(taskContext, "taskContext");
      this.block = block;
   }
}
