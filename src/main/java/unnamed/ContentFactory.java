package unnamed;

public interface ContentFactory {

    /**
     * Produces the Item for the given drawable and layer.
     */
    Item create(com.airbnb.lottie.f drawable, DrawingLayer layer);
}
