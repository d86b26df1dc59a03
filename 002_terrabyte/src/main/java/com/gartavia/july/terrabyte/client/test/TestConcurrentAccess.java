/*
 * Starts ten URequest threads, each uploading the same file through AddDocument, then releases
 * them together. URequest starts its thread in its constructor and waits on its start flag.
 * Creating all ten first and setting every flag in a second loop lets the uploads begin at nearly
 * the same moment.
 */
package com.gartavia.july.terrabyte.client.test;

public class TestConcurrentAccess {

	public static void main(String[] args) {
		boolean ended = false;
		URequest[] tasks = new URequest[10];
		new AddDocument("C:\\Map\\1.pdf", new Integer(5000011), "NRI1");
		new AddDocument("C:\\Map\\2.pdf", new Integer(5000012), "NRI2");
		new AddDocument("C:\\Map\\1.pdf", new Integer(500003), "NRI3");
		new AddDocument("C:\\Map\\2.pdf", new Integer(500004), "NRI4");
		new AddDocument("C:\\Map\\1.pdf", new Integer(500005), "NRI5");
		new AddDocument("C:\\Map\\2.pdf", new Integer(500006), "NRI6");
		new AddDocument("C:\\Map\\1.pdf", new Integer(500007), "NRI7");
		new AddDocument("C:\\Map\\2.pdf", new Integer(500008), "NRI8");
		new AddDocument("C:\\Map\\1.pdf", new Integer(500009), "NRI9");
		new AddDocument("C:\\Map\\2.pdf", new Integer(5000010), "NRI10");
		for (int i=0;i<10;i++) {
			// For i = 0 the task uses id 5000021 and operator "NRI1"; i = 9 gives 5000030 and
			// "NRI10".
			UTask addTask = new AddDocument("C:\\Map\\1.pdf", new Integer(5000020+(i+1)), "NRI"+(i+1));
			tasks[i] = new URequest("Worker-"+(i+1), addTask);
		}
		for (int i=0;i<10;i++) {
			tasks[i].setStart(true);
		}
		while (!ended) {
			
		}
		
	}
}
