/*
 * Holds the fixed list of drawable words as a public array, so callers can change its contents.
 */
package app.game.state;

public final class WordList {
    /**
     * Some entries appear twice (Book, Car, Tornado, Zigzag), so a uniform pick by index draws
     * each of them twice as often as the others. The entries mix case and include spaces, as in
     * "iPad" and "Ice Cream".
     */
    public static final String[] WORDS = {"Ghost", "Sun", "Cup", "Flower", "Pie", "Banana", "Snowflake", "Bug", "Book", "Jar", "Snake", "Light", "Tree", "Lips", "Apple", "Slide", "Socks", "Smile", "Swing", "Shoe", "Water", "Heart", "Hat", "Ocean", "Kite", "Mouth", "Car", "Eyes", "Skateboard", "Bird", "Mouse", "Ball", "House", "Star", "Nose", "Bed", "Whale", "Jacket", "Shirt", "Beach", "Egg", "Face", "Cookie", "Cheese", "Ice Cream", "Drum", "Spoon", "Bone", "Bowl", "Glass", "Bread", "Door", "Ears", "Bat", "Clock", "Lollipop", "Airplane", "Cloud", "Pencil", "Leaf", "Chair", "Balloon", "Treasure", "Palace", "Queen", "King", "Hockey", "Key", "iPad", "Cake", "Battery", "Eiffel Tower", "Bicycle", "Bow tie", "Light Bulb", "Tie", "Flute", "Pineapple", "Book", "Rain", "Suitcase", "Fish", "Ring", "Plate", "Flashlight", "Mobile", "Parachute", "Octopus", "Strawberry", "Toothbrush", "Tongue", "Bottle", "Charger", "Car", "Dustbin", "Television", "Shower", "Bandage", "Camera", "Flip Flop", "Necklace", "Rainbow", "Tornado", "Zigzag", "Watch", "Diamond", "Butterfly", "Sword", "Fast", "Slow", "Console", "Thunder", "Tornado", "Cyclone", "Beard", "Mustache", "Keyboard", "Ladder", "Mountain", "Lake", "Tshirt", "Headphones", "Bucket", "Mailbox", "Envelope", "Square", "Circle", "Umbrella", "Zigzag"};
}
