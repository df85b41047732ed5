/*
 * Blocking Thrift client for a single remote call: it writes the request under the method name
 * "ackedAppend", then waits for the reply on the same protocol and reads it back.
 */
package unnamed;

import org.apache.thrift.nelo.TApplicationException;
import org.apache.thrift.nelo.TException;
import org.apache.thrift.nelo.TServiceClient;
import org.apache.thrift.nelo.protocol.TProtocol;

public class AppendClient extends TServiceClient {

  public AppendClient(TProtocol prot)
  {
    super(prot, prot);
  }

  public AckResult appendAcked(AppendRequest request) throws TException
  {
    AppendArgs args = new AppendArgs();
    args.setRequest(request);
    // The server matches this string, not the Java method name.
    sendBase("ackedAppend", args);

    AppendResultHolder result = new AppendResultHolder();
    receiveBase(result, "ackedAppend");
    // A reply with no success value becomes an application exception rather than a null return.
    if(result.isSetSuccess())
      return result.success;
    throw new TApplicationException(5, "ackedAppend failed: unknown result");
  }

}
