// Stand-in for protobuf's invalid protocol buffer error.
package unnamed;

import java.io.IOException;

public class InvalidInputException extends IOException {
    public InvalidInputException(String message) {
        super(message);
    }
}
