import java.io.DataInputStream;
import java.io.IOException;

/**
 * ResourceArchive manages reading binary file.
 **/
public class ResourceArchive
{
	// Entry properties
	private String[] entryNames;
	/**
	 * Offsets are relative to the start of entryData, not to the file.
	 */
	private int[] entryOffsets;
	private int[] entrySizes;

	private byte[] entryData; // Contain data for all entries

	private int entryCount; // File count

	// current position in the file
	private int position;

	// file name
	private String resourcePath;
	// file stream
	private DataInputStream input;

	/**
	 Construct new instance.
	 */
	public ResourceArchive(String resourcePath)
	{
		// Init properties
		this.resourcePath = resourcePath;
		position = 0;

		openResource(); // Open file

		// Read file
		try
		{
			// Get the file count
			entryCount = input.readByte();
			position++;

			// Init arrays
			entryNames = new String[entryCount];
			entryOffsets = new int[entryCount];
			entrySizes = new int[entryCount];

			// Enumeration of file
			int offset = 0;
			// Offsets accumulate the sizes. For example, sizes 10, 20 and 5 give offsets 0, 10 and
			// 30, and a total of 35.
			int totalSize = 0;
			// The layout is one count byte, then for each entry a name-length byte, the name
			// bytes, and a signed 16-bit size. All entry bodies follow, back to back in entry
			// order.
			for (int i = 0; i < entryCount; i++)
			{
				// Read file name
				byte nameLength = input.readByte();
				byte[] nameBytes = new byte[nameLength];
				input.readFully(nameBytes);

				// Entry name with leading slash
				entryNames[i] = "/" + new String(nameBytes);

				// Offset of file
				entryOffsets[i] = offset;

				// File size
				entrySizes[i] = input.readShort();

				// Update offset
				offset += entrySizes[i];

				// Total file size
				totalSize += entrySizes[i];

				// Update position
				position += nameLength + 3;
			}

			// Read all data
			entryData = new byte[totalSize];

			// Read data
			input.readFully(entryData);

			// Close the stream
			closeResource();

		}
		catch (IOException e)
		{
		}
	}

	/**
	 Open a connection to the specified resource,
	 encapsulating it in a DataInputStream.
	 */
	private void openResource()
	{
		input = new DataInputStream(
			(getClass().getResourceAsStream(resourcePath)));
	}

	/**
	 Close the data input stream.
	 */
	private void closeResource() throws IOException
	{
		input.close();
	}

	/**
	 Read a file in the file.
	 @param entryName The name of the file.
	 @return Content of the file.
	 */
	public byte[] readEntry(String entryName) throws IOException
	{
		// Each call returns a new copy of the entry. If no name matches, it returns null and
		// prints a message.
		byte[] buffer = null;

		// Matching is exact and case-sensitive, and names carry the leading "/". With duplicate
		// names the first entry wins.
		for (int i = 0; i < entryCount; i++)
			if (entryNames[i].compareTo(entryName) == 0)
			{
				buffer = new byte[entrySizes[i]];

				System.arraycopy(
					entryData, entryOffsets[i], buffer, 0, entrySizes[i]);
				break;
			}

		if (buffer == null)
		{
			System.out.println("file " + entryName + " error !!!");
		}

		return buffer;
	}
}
